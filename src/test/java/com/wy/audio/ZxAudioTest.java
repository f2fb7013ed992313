/*
 * Exercises the audio plugin the way Unity drives it, through the game activity's extendFunc and
 * callPluginFunc and through RecorderApi directly, then checks what reached Unity via unityResults
 * and what landed under Constant.audioSaveDir. Recording tests swap the microphone for a
 * ShadowAudioRecord source that fills every buffer with one byte and counts reads, so waits are
 * measured in reads rather than time. Playback tests register media info or an exception for one
 * URL with ShadowMediaPlayer and step the main looper so the player's thread and its callbacks
 * interleave. WAV checks read the 44-byte header little-endian.
 */
package com.wy.audio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.evvonor.bridge.FastUnityContext;
import com.fast.mixsdk.SdkTestSupport;
import com.wy.audio.play.PlayAudioHelp;
import com.wy.audio.play.PlayConfig;
import com.wy.audio.record.RecordConfig;
import com.wy.audio.record.RecorderApi;
import com.wy.audio.record.RecorderHelp;
import com.wy.audio.record.eunm.RecordChannel;
import com.wy.audio.utils.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.fast.mixsdk.SdkTestSupport.idle;
import static com.fast.mixsdk.SdkTestSupport.unityResults;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording, playback and the audio folder, as Unity calls them on the game activity. */
@RunWith(RobolectricTestRunner.class)
public class ZxAudioTest {

    /**
     * ShadowMediaPlayer behaviour is keyed on this exact string through DataSource.toDataSource,
     * so every playback request and registration must use it unchanged.
     */
    private static final String URL = "http://127.0.0.1/voice/1.wav";

    @After
    public void tearDown() throws Exception {
        // Clears SDK state first, then the configs the PlayAudioHelp and RecorderHelp singletons
        // keep, which would otherwise carry a player or recorder from one test into the next in
        // the same JVM.
        SdkTestSupport.reset();
        PlayAudioHelp.getInstance().config = null;
        ReflectionHelpers.setField(RecorderHelp.getInstance(), "config", null);
    }

    /** The game activity once Unity is ready; the host's user grants recording and storage first if asked to. */
    private static FastUnityContext startGame(boolean granted) throws Exception {
        if (granted) {
            // Granted on the application before the activity is built, so the activity finds the
            // permissions already held when it is set up.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        }
        FastUnityContext game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
        // Produces the first Unity result, which results() skips; idle(300) gives it time to
        // arrive.
        game.unityInitFast();
        idle(300);
        return game;
    }

    /** What reached Unity after the init result: "code id", or "code data" where there is no id. */
    private static List<String> results() throws Exception {
        List<String> out = new ArrayList<>();
        // Drops index 0, the init result; with no results at all, subList(1, 0) throws.
        for (String result : unityResults().subList(1, unityResults().size())) {
            JSONObject msg = new JSONObject(new JSONObject(result).getString("msg"));
            // The "msg" field is itself a JSON string and is parsed a second time; the label falls
            // back from id to data to msg and ends as an empty string when none is present. For
            // example, code 185 with msg {"id":3} becomes "185 3".
            out.add(new JSONObject(result).getInt("code") + " " + msg.optString("id", msg.optString("data", msg.optString("msg"))));
        }
        return out;
    }

    /** Runs the main looper until Unity has had n results: the player and the recorder report from threads of their own. */
    private static void awaitResults(int n) throws InterruptedException {
        // n counts the init result too; after 1000 rounds the loop gives up silently, and the
        // asserts that follow report the shortfall.
        for (int i = 0; i < 1000 && unityResults().size() < n; i++) {
            idle(100);
        }
    }

    /** Asks to play the URL, then lets the play thread get past start() before the main looper hands on the player's prepared event. */
    private static void play(FastUnityContext game, int id) throws InterruptedException {
        PlayConfig config = PlayAudioHelp.getInstance().getConfig();
        // The previous play thread is remembered so the loop below can tell when a new request has
        // been taken up.
        Thread last = config == null ? null : config.getPlayThread();
        game.extendFunc("playAudioFromUrl", "{\"url\":\"" + URL + "\",\"id\":" + id + "}");
        for (int i = 0; i < 1000; i++) {
            config = PlayAudioHelp.getInstance().getConfig();
            // A new config or a different thread means the request was handled; join waits at most
            // 5 s and returns whether or not the thread has ended.
            if (config != null && config.getPlayThread() != last) {
                config.getPlayThread().join(5000);
                return;
            }
            // One main-looper task per round, so the request is dispatched without also running
            // the player's prepared callback ahead of the play thread.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static File write(String dir, String name) throws IOException {
        new File(dir).mkdirs();
        // A one-byte file is enough, since the tests only check whether files and the folder
        // exist.
        return Files.write(new File(dir, name).toPath(), new byte[]{1}).toFile();
    }

    /** A microphone that hands over a buffer of the given sample every few milliseconds, interrupted or not; counts the reads. */
    private static AtomicInteger microphone(byte sample) {
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                // A busy wait of about 5 ms with yield rather than Thread.sleep, which would throw
                // once the recorder thread is interrupted; here the interrupt flag is ignored and
                // the read still completes.
                for (long wake = System.nanoTime() + 5_000_000; System.nanoTime() < wake; ) {
                    Thread.yield();
                }
                Arrays.fill(buffer, offset, offset + size, sample);
                // Reports the whole requested size, so every read counts as a full buffer.
                return size;
            }
        });
        return reads;
    }

    /** Lets the user speak for n more buffers. */
    private static void speak(AtomicInteger reads, int n) throws InterruptedException {
        // The target is fixed from the count at entry: with reads at 4 and n 3 it waits until 7,
        // capped at 500 sleeps of 10 ms, about 5 s.
        for (int i = 0, end = reads.get() + n; i < 500 && reads.get() < end; i++) {
            Thread.sleep(10);
        }
    }

    /** A recording made through the recorder's own API (the game activity has the permissions). */
    private static File record(RecordConfig config, AtomicInteger reads) throws Exception {
        // Unlike the extendFunc path, this bypasses the game's permission request, so it needs the
        // grants made in startGame(true).
        RecorderApi.getInstance().init(config).startRecord();
        speak(reads, 3);
        RecorderApi.getInstance().finishRecord();
        return config.getAudioFile();
    }

    /** Audio files under the audio folder that this process still holds open. */
    private static List<String> openAudioFiles() throws IOException {
        List<String> open = new ArrayList<>();
        // Each entry of /proc/self/fd is a symbolic link to what the descriptor refers to, so this
        // relies on a Linux /proc.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                String target = Files.readSymbolicLink(fd.toPath()).toString();
                // Matched by prefix, so files in subfolders of the audio folder count as well.
                if (target.startsWith(Constant.audioSaveDir)) {
                    open.add(target);
                }
            } catch (IOException closedMeanwhile) {
                // not a file any more
            }
        }
        return open;
    }

    @Test
    public void recordingEndsInA16kMonoWavWhosePathGoesToUnity() throws Exception {
        AtomicInteger reads = microphone((byte) 0);
        FastUnityContext game = startGame(true);
        game.extendFunc("startRecordAudio", "{\"id\":7}");
        idle(300);
        speak(reads, 3);
        game.extendFunc("stopRecordAudio", "{\"id\":7}");
        // Three results: init, the start report and the stop report carrying the file path.
        awaitResults(3);
        assertEquals(2, results().size());
        assertEquals("151 {\"errMsg\":\"开始录音\",\"id\":7}", results().get(0));
        assertTrue(results().get(1).startsWith("151 "));
        // substring(4) removes the three-digit code and its space, leaving the JSON payload.
        JSONObject stop = new JSONObject(results().get(1).substring(4));
        assertEquals("wav", stop.getString("format"));
        assertEquals(7, stop.getInt("id"));
        // The path arrives in byteMessage behind a "path:" prefix.
        File file = new File(stop.getString("byteMessage").substring("path:".length()));
        assertEquals(new File(Constant.audioSaveDir), file.getParentFile());
        byte[] wav = Files.readAllBytes(file.toPath());
        ByteBuffer head = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertTrue(wav.length > 44);
        assertEquals("RIFF", new String(wav, 0, 4));
        // RIFF chunk size is everything after its first 8 bytes.
        assertEquals(wav.length - 8, head.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8));
        // Format tag 1 is uncompressed PCM; offset 22 holds the channel count, 1 here.
        assertEquals(1, head.getShort(20));
        assertEquals(1, head.getShort(22));
        assertEquals(16000, head.getInt(24));
        // Byte rate = 16000 samples × 1 channel × 16 bits / 8 = 32000, and block align = 1 × 16 /
        // 8 = 2.
        assertEquals(32000, head.getInt(28));
        assertEquals(2, head.getShort(32));
        assertEquals(16, head.getShort(34));
        assertEquals("data", new String(wav, 36, 4));
        // Data size = file length minus the 44-byte header, so the header matches the samples
        // actually written.
        assertEquals(wav.length - 44, head.getInt(40));
    }

    @Test
    public void deniedRecordingReportsFailureAndTheStopAfterItIsQuiet() throws Exception {
        FastUnityContext game = startGame(false);
        // With a rationale flagged, the test expects the activity to go on and ask, which
        // Robolectric records as a started activity for result.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        game.extendFunc("startRecordAudio", "{\"id\":5}");
        idle(300);
        // The system's permission dialog, answered "deny".
        ShadowActivity.IntentForResult ask = shadowOf(game).getNextStartedActivityForResult();
        String[] asked = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // One denial per permission actually asked, whatever set the activity requested.
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        shadowOf(game).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
        idle(300);
        game.extendFunc("stopRecordAudio", "{\"id\":5}");
        idle(300);
        // Only the failure reaches Unity: the stop after a denied start adds nothing.
        assertEquals(List.of("152 您拒绝了权限"), results());
    }

    @Test
    public void playPauseResumeStopEachReportToUnity() throws Exception {
        // A 5000 ms clip with no preparation delay; the expected list contains no completion code.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(5000, 0));
        FastUnityContext game = startGame(true);
        play(game, 3);
        awaitResults(2);
        for (String method : new String[]{"pauseAudioFromUrl", "resumeAudioFromUrl", "stopAudioFromUrl"}) {
            game.extendFunc(method, "{\"id\":3}");
            idle(300);
        }
        // Start, pause, resume and stop each report once, in call order.
        assertEquals(List.of("185 3", "189 3", "191 3", "187 3"), results());
    }

    @Test
    public void secondPlayRunsToCompletionAndCommandsAfterItAreQuiet() throws Exception {
        // A 1000 ms clip, so each play ends with a completion report.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(1000, 0));
        FastUnityContext game = startGame(true);
        for (int id = 1; id <= 2; id++) {
            play(game, id);
            // Each play adds a start and a completion, so the count reaches 1 + 2 × id: 3 after
            // the first play, 5 after the second.
            awaitResults(1 + 2 * id);
        }
        for (String method : new String[]{"pauseAudioFromUrl", "resumeAudioFromUrl", "stopAudioFromUrl"}) {
            game.extendFunc(method, "{\"id\":2}");
            idle(300);
        }
        // The pause, resume and stop sent after completion add nothing.
        assertEquals(List.of("185 1", "193 播放完成", "185 2", "193 播放完成"), results());
    }

    @Test
    public void unreachableUrlReportsPlayFailure() throws Exception {
        // Setting the URL as data source throws this IOException, which the plugin reports as a
        // play failure.
        ShadowMediaPlayer.addException(DataSource.toDataSource(URL), new IOException("unreachable"));
        FastUnityContext game = startGame(true);
        game.extendFunc("playAudioFromUrl", "{\"url\":\"" + URL + "\",\"id\":4}");
        // Two results: init and the failure.
        awaitResults(2);
        assertEquals(List.of("186 4"), results());
    }

    @Test
    public void audioDirIsDeletedAtEveryGameStartAndOnCall() throws Exception {
        startGame(true);
        write(Constant.audioSaveDir, "old.wav");
        // A new start, before the type-30 plugin exists.
        SdkTestSupport.reset();
        // No unityInitFast here: setup alone clears the folder.
        FastUnityContext game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
        idle(300);
        assertFalse(new File(Constant.audioSaveDir).exists());
        write(Constant.audioSaveDir, "new.wav");
        // Called with an empty parameter string.
        game.extendFunc("deleteAudioDir", "");
        idle(300);
        assertFalse(new File(Constant.audioSaveDir).exists());
    }

    @Test
    public void zxAudioIsPluginType30AndClearsRecordingsKeepingTheDir() throws Exception {
        FastUnityContext game = startGame(true);
        // hasMethod answers as the string "true".
        assertEquals("true", game.callPluginFuncWithReturn("FastZxAudio", "hasMethod", "clearAudioFile"));
        write(Constant.audioSaveDir, "a.wav");
        game.callPluginFunc("FastZxAudio", "clearAudioFile");
        idle(300);
        // list() would return null if the folder were gone, so a length of 0 shows it was emptied
        // and kept.
        assertEquals(0, new File(Constant.audioSaveDir).list().length);
    }

    @Test
    public void aRecordingStartedRightAfterAStopGetsAWavOfItsOwn() throws Exception {
        AtomicInteger reads = microphone((byte) 1);
        FastUnityContext game = startGame(true);
        game.extendFunc("startRecordAudio", "{\"id\":7}");
        idle(300);
        speak(reads, 3);
        game.extendFunc("stopRecordAudio", "{\"id\":7}");
        // No idling between stop and start, so both messages are handled back to back.
        game.extendFunc("startRecordAudio", "{\"id\":8}");   // the next message at once
        // Init, start 7, stop 7 and start 8; the stop for 8 makes five.
        awaitResults(4);
        speak(reads, 3);
        game.extendFunc("stopRecordAudio", "{\"id\":8}");
        awaitResults(5);
        assertEquals(4, results().size());
        // Indices 1 and 3 are the two stop reports, each with its own path.
        File first = new File(new JSONObject(results().get(1).substring(4)).getString("byteMessage").substring("path:".length()));
        File second = new File(new JSONObject(results().get(3).substring(4)).getString("byteMessage").substring("path:".length()));
        assertFalse(first.equals(second));
        for (File file : new File[]{first, second}) {
            byte[] wav = Files.readAllBytes(file.toPath());
            assertTrue(wav.length > 44);
            assertEquals(wav.length - 44, ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(40));
        }
    }

    @Test
    public void theSameConfigRecordsAgainAfterAFinish() throws Exception {
        AtomicInteger reads = microphone((byte) 1);
        RecordConfig config = new RecordConfig(startGame(true));
        record(config, reads);
        // The second recording with the same config must again have a data size matching its
        // length.
        byte[] wav = Files.readAllBytes(record(config, reads).toPath());
        assertTrue(wav.length > 44);
        assertEquals(wav.length - 44, ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(40));
    }

    @Test
    public void pcmRecordingKeepsOnlyItsRawSamples() throws Exception {
        AtomicInteger reads = microphone((byte) 7);
        File pcm = record(new RecordConfig(startGame(true)).setExtension(".pcm"), reads);
        byte[] samples = Files.readAllBytes(pcm.toPath());
        // Every byte equals the microphone's 7, so no WAV header (which would begin with "RIFF")
        // was written.
        assertTrue(samples.length > 44);
        byte[] expected = new byte[samples.length];
        Arrays.fill(expected, (byte) 7);
        assertTrue(Arrays.equals(expected, samples));
    }

    @Test
    public void twoChannelRecordingIsStereo() throws Exception {
        AtomicInteger reads = microphone((byte) 1);
        File wav = record(new RecordConfig(startGame(true)).setChannel(RecordChannel.AUDIO_CHANNEL_TWO), reads);
        // Offset 22 of the header holds the channel count.
        assertEquals(2, ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN).getShort(22));
    }

    @Test
    public void segmentedRecordingLeavesNoFileOpen() throws Exception {
        AtomicInteger reads = microphone((byte) 1);
        RecordConfig config = new RecordConfig(startGame(true)).setRecordTime(20);
        RecorderApi.getInstance().init(config).startRecord();
        // Twelve reads of at least 5 ms each is about 60 ms.
        speak(reads, 12);   // a few segments of about 20 ms
        RecorderApi.getInstance().finishRecord();
        // Time for the recorder to close its last segment before files are counted.
        Thread.sleep(200);
        // More than two files shows the recording was split into segments.
        assertTrue(new File(Constant.audioSaveDir).list().length > 2);
        assertEquals(List.of(), openAudioFiles());
    }
}
