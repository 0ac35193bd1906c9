/*
 * Drives the plugin end to end: each test types lines at the server console, steps the scheduler
 * tick by tick and compares what was printed to standard output, where the server and its players
 * write. System.out and the default time zone are swapped for each test and put back afterwards.
 * setClock shifts the zone so the plugin's time-of-day checks see a chosen local time. Config
 * edits go into the written config.yml and count only after a restart or /nreload.
 */
package de.sellevel.nachrichten;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the server stand-in on a new folder and loads the plugin by its plugin.yml. */
class NachrichtenTest {
    /**
     * Suffixes of the Roulette item groups: expected prize lines are built from Itemid, menge and
     * Name plus one of these, such as Itemid2,19,30.
     */
    private static final List<String> BUCKETS = List.of("1", "2,19,30", "5,35", "14", "12,17,27", "22,38",
            "13,32,42", "16,21,26", "11,37", "8,21,28", "20,39", "4,23,31,41", "25,36");

    /**
     * A new folder each test, so the plugin writes its default config.yml afresh and players.txt
     * starts empty.
     */
    @TempDir
    File dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Kept so restore can put back the JVM-wide stream and zone, which would otherwise leak into
     * later tests.
     */
    private final PrintStream console = System.out;
    private final TimeZone zone = TimeZone.getDefault();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        // Every test starts at 12:00:30 local time on the 17th, whatever the real clock reads.
        setClock(12, 0);
        startServer();
    }

    @AfterEach
    void restore() {
        System.setOut(console);
        TimeZone.setDefault(zone);
    }

    private void startServer() throws Exception {
        // The constructor makes the new server the one Bukkit returns, so a restarted plugin talks
        // to it.
        server = new Server(dir);
        // Needs the compiled plugin and its plugin.yml in target/classes; loadPlugin enables it
        // straight away.
        server.getPluginManager().loadPlugin(new File("target/classes"));
    }

    /** What was printed since the last call. */
    private List<String> printed() {
        List<String> lines = out.toString(StandardCharsets.UTF_8).lines().toList();
        // Resetting makes each call return only new output; calls whose result is unused just
        // discard earlier lines.
        out.reset();
        return lines;
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            // Each tick runs the due tasks once; delays in seconds are multiplied by 20, so 1200
            // ticks are one minute.
            server.getScheduler().tick();
        }
    }

    private void editConfig(String from, String to) throws IOException {
        Path config = dir.toPath().resolve("plugins/Nachrichten/config.yml");
        // A plain text replace that leaves the file unchanged if FROM is not found.
        Files.writeString(config, Files.readString(config).replace(from, to));
    }

    private String roulette(String key) {
        return Nachrichten.getPlugin().getConfig().getString("Roulette." + key);
    }

    private void setClock(int hour, int minute) {
        setClock(17, hour, minute);
    }

    /** Moves the default time zone so that the local clock reads DAY (of this month) HOUR:MINUTE:30 now. */
    private void setClock(int day, int hour, int minute) {
        long now = System.currentTimeMillis();
        Calendar clock = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        clock.setTimeInMillis(now);
        clock.set(clock.get(Calendar.YEAR), clock.get(Calendar.MONTH), day, hour, minute, 30);
        // The offset is the wanted reading minus the real instant: at 10:00:00 UTC, asking for
        // 12:00 the same day gives 7230000 ms, so local time reads 12:00:30.
        TimeZone.setDefault(new SimpleTimeZone((int) (clock.getTimeInMillis() - now), "test"));
    }

    @Test
    void enableWritesConfigOnlyOnceAndStopDisables() throws Exception {
        assertEquals(List.of("[Nachrichten] Plugin geladen"), printed());
        // The edit survives the restart only if enabling leaves an existing config.yml alone.
        editConfig("Das Roulette dreht sich...", "Dreh!");
        server.console("stop");
        assertEquals(List.of("[Server] stop", "[Nachrichten] Plugin beendet"), printed());
        startServer();
        server.console("join Alice nachricht.roulette");
        server.console("as Alice /roulette");
        assertTrue(printed().contains("[Alice] §6Dreh!"));
    }

    @Test
    void nreloadRereadsConfigAndRestartsTimersOnce() throws Exception {
        // The words after the name are all the permissions the player holds.
        server.console("join Alice nachricht.reload");
        editConfig("Willkommen auf dem Server!", "Neu geladen!");
        printed();
        // A task of another plugin, due at tick 10, must still run after the reload.
        server.getScheduler().scheduleSyncDelayedTask(new JavaPlugin() {}, () -> System.out.println("other plugin"), 10);
        server.console("as Alice /nreload");
        server.console("nreload");
        assertEquals(List.of("[Alice] Config Geladen.", "Config Geladen."), printed());
        ticks(1200);
        List<String> lines = printed();
        // Two reloads ran, so a single line shows the timers were not stacked by each reload.
        assertEquals(1, lines.stream().filter(line -> line.equals("[Alice] §6[Info] §fNeu geladen!")).count());
        assertTrue(lines.contains("other plugin"));
    }

    @Test
    void rouletteShowsNumbersThenPaysOutOneConfiguredPrize() {
        server.console("join Alice nachricht.roulette");
        printed();
        server.console("as Alice /roulette");
        assertEquals(List.of("[Alice] §6Das Roulette dreht sich..."), printed());
        // The spin prints two to five number lines in the first 30 ticks, each a § code then
        // digits.
        ticks(30);
        List<String> numbers = printed();
        assertTrue(numbers.size() >= 2 && numbers.size() <= 5
                && numbers.stream().allMatch(line -> line.matches("\\[Alice\\] §.\\d+")), numbers::toString);
        // The payout comes on the next tick: a game command, the prize message, then the
        // congratulation.
        ticks(1);
        List<String> prize = printed();
        // Each candidate joins command and message with |, so one contains check proves both lines
        // belong to the same prize.
        List<String> prizes = new ArrayList<>();
        for (String bucket : BUCKETS) {
            prizes.add("[Server] give Alice " + roulette("Itemid" + bucket) + " " + roulette("menge" + bucket)
                    + "|[Alice] Du hast " + roulette("menge" + bucket) + " x " + roulette("Name" + bucket) + " gewonnen!");
        }
        for (String money : List.of("Rubelwenig", "Rubelmittel", "Rubelviel")) {
            prizes.add("[Server] money give Alice " + roulette(money) + "|[Alice] Du hast " + roulette(money) + " Rubel gewonnen!");
        }
        prizes.add("[Server] xp " + roulette("XP5,15,43") + " Alice|[Alice] Du hast " + roulette("XP5,15,43") + " xp gewonnen!");
        assertEquals(3, prize.size(), prize::toString);
        assertTrue(prizes.contains(prize.get(0) + "|" + prize.get(1)), prize::toString);
        assertEquals("[Alice] §6Glückwunsch!", prize.get(2));
    }

    @Test
    void kalenderOpensTodaysDoorOnceOrSaysItIsOver() {
        server.console("join Alice");
        printed();
        // On the 17th the first call gives the gift and the second is refused.
        server.console("as Alice /kalender");
        server.console("as Alice /kalender");
        assertEquals(List.of("[Server] give Alice 5163:21 1", "[Alice] Fang das Geschenk",
                "[Alice] §6Du hast dein Geschenk heute schon ausgepackt."), printed());
        setClock(10, 12, 0);
        server.console("as Alice /kalender");
        assertEquals(List.of("[Alice] §6Du hast Weinachten verpennt! Gratulation, probier es nächstes Jahr nochmal"), printed());
    }

    @Test
    void joinMessageIsShownToEveryone() {
        server.console("join Alice");
        server.console("join Bob");
        // The joining player is already online when the message goes out, so Bob sees it too.
        assertTrue(printed().containsAll(List.of("[Alice] §eBob hat den Server betreten.", "[Bob] §eBob hat den Server betreten.")));
    }

    @Test
    void quitMessageIsShownToThoseLeft() {
        server.console("join Alice");
        server.console("join Bob");
        printed();
        server.console("quit Bob");
        // Bob is removed before the message goes out, so only Alice sees it.
        assertEquals(List.of("[Alice] §eBob hat den Server verlassen."), printed());
    }

    @Test
    void firstJoinCreatesAccountOnlyOnce() {
        printed();
        server.console("join Alice");
        // The first join is recorded in players.txt, so hasPlayedBefore is false and the account
        // is created.
        assertTrue(printed().contains("[Server] money create Alice"));
        server.console("quit Alice");
        server.console("join Alice");
        assertFalse(printed().contains("[Server] money create Alice"));
    }

    @Test
    void wrenchInForeignChunkKicksAndEmptiesHand() {
        Player alice = server.join("Alice");
        // Block 0 0 makes chunk 0,0, blocks 0 to 15 in x and z, Bob's; the click at 5 5 falls
        // inside it.
        server.console("own Bob 0 0");
        server.console("sneak Alice on");
        server.console("hold Alice 30140");
        printed();
        server.console("click Alice left_click_block 5 5");
        // The kick and its broadcast come from the handler; the cancel line is printed after the
        // event returns.
        assertEquals(List.of("Alice was kicked: Alice", "[Server] broadcast Alice wurde gekickt: Schraubenschlüssel im fremden Chunk!",
                "Alice's LEFT_CLICK_BLOCK was cancelled"), printed());
        assertEquals(0, alice.getItemInHand().getTypeId());
        assertFalse(server.getOnlinePlayers().contains(alice));
    }

    @Test
    void item368InForeignChunkIsRefused() {
        server.console("join Alice");
        server.console("own Bob 0 0");
        server.console("hold Alice 368");
        printed();
        // An air click counts the chunk where Alice stands, 0 0, which is Bob's.
        server.console("click Alice right_click_air");
        server.console("click Alice right_click_block 3 3");
        assertEquals(List.of("[Alice] Das Darfst du nicht.", "Alice's RIGHT_CLICK_AIR was cancelled",
                "[Alice] Das Darfst du nicht.", "Alice's RIGHT_CLICK_BLOCK was cancelled"), printed());
    }

    @Test
    void broadcastAfterOneMinuteThenEveryDelay() {
        server.console("join Alice");
        ticks(1199);
        printed();
        ticks(1);
        List<String> broadcast = List.of("[Alice] §6[Info] §fWillkommen auf dem Server!",
                "[Alice] §6[Info] §fRegeln findest du am Spawn.", "[Alice] §6[Info] §fViel Spaß beim Spielen!");
        assertEquals(broadcast, printed());
        ticks(600 * 20);
        assertEquals(broadcast, printed());
    }

    @Test
    void saveRunsAtTheConfiguredInterval() {
        // Save.Delay 900 gives 18000 ticks; one tick short there is no save.
        ticks(900 * 20 - 1);
        assertFalse(printed().contains("[Server] save-all"));
        ticks(1);
        assertEquals(List.of("[Server] save-all"), printed());
    }

    @Test
    void backupStartsOnlyInTheConfiguredHour() {
        ticks(20);
        assertFalse(printed().contains("[Server] admin backup start"));
        // Ticks do not move the clock, so the plugin sees about 04:00 through all 36000 ticks.
        setClock(4, 0);
        ticks(36000);
        assertTrue(printed().contains("[Server] admin backup start"));
    }

    @Test
    void restartWarnsThenSavesAndStops() {
        server.console("join Alice");
        // At 04:50 a ten-minute warning is due within one minute of ticks.
        setClock(4, 50);
        ticks(1200);
        assertTrue(printed().contains("[Alice] §cDer Server startet in 10 Minuten neu!"));
        setClock(4, 59);
        ticks(700);
        assertEquals(List.of("[Alice] §cDer Server startet in 1 Minute neu!"), printed());
        setClock(5, 0);
        ticks(700);
        // At 05:00 the server is saved, then stopped, which disables the plugin.
        assertEquals(List.of("[Server] save-all", "[Server] stop", "[Nachrichten] Plugin beendet"), printed());
    }

    @Test
    void restartWarnsOneMinuteBeforeAMinuteOtherThanZero() throws Exception {
        // Moving the restart to minute 5 moves the one-minute warning to 05:04.
        editConfig("Min: 0", "Min: 5");
        startServer();
        server.console("join Alice");
        setClock(5, 4);
        ticks(1200);
        assertTrue(printed().contains("[Alice] §cDer Server startet in 1 Minute neu!"));
    }

    @Test
    void startupCommandsRunAfterTwentySeconds() {
        ticks(399);
        printed();
        ticks(1);
        assertEquals(List.of("[Server] say Server gestartet", "[Server] weather clear", "[Server] time set day"), printed());
    }

    @Test
    void withoutPermissionCommandsAreRefusedWithUsage() {
        server.console("join Bob");
        printed();
        server.console("as Bob /roulette");
        server.console("as Bob /nreload");
        // Each refusal is followed by the usage because the command returned false.
        assertEquals(List.of("[Bob] No permission", "[Bob] Benutzung: /roulette", "[Bob] Keine Berechtigung", "[Bob] Benutzung: /nreload"),
                printed());
    }

    @Test
    void consoleGetsUsageForRouletteAndNoReplyForKalender() {
        printed();
        server.console("roulette");
        server.console("kalender");
        assertEquals(List.of("Benutzung: /roulette"), printed());
    }

    @Test
    void guardLeavesAllowedClicksAlone() {
        server.console("join Alice");
        server.console("own Alice 0 0");
        // Alice owns chunk 0,0 and Bob chunk 2,0; chunk 0,2, where block 1 40 lies, has no owner.
        server.console("own Bob 32 0");
        server.console("hold Alice 368");
        server.console("click Alice right_click_block 1 1");
        server.console("click Alice right_click_block 1 40");
        server.console("sneak Alice on");
        server.console("hold Alice 30140");
        server.console("click Alice right_click_block 1 1");
        server.console("click Alice right_click_block 1 40");
        // Last, item 30184 in Bob's chunk, left click while sneaking and right click without, must
        // pass too.
        server.console("hold Alice 30184");
        printed();
        server.console("click Alice left_click_block 33 0");
        server.console("sneak Alice off");
        server.console("click Alice right_click_block 33 0");
        assertEquals(List.of(), printed());
    }

    @Test
    void inactiveTimerIsNotStarted() throws Exception {
        // The replace depends on Aktiv being the first key under Save with a two-space indent.
        editConfig("Save:\n  Aktiv: true", "Save:\n  Aktiv: false");
        startServer();
        ticks(900 * 20);
        assertFalse(printed().contains("[Server] save-all"));
    }
}
