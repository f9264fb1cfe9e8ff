package solmenia.app.translatez;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import com.anjlab.android.iab.v3.Paid;

import standin.StandInServer;
import solmenia.app.translatez.utils.ApiConfig;

/**
 * Base of the app's tests: each test gets a fresh application from Robolectric, with the
 * process-wide singletons of the previous test cleared (a real process starts without them), and
 * the app pointed at a stand-in server on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    private static StandInServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
        }
        ApiConfig.baseUrl = "http://127.0.0.1:" + server.getPort();
    }

    /**
     * Robolectric creates the next test's application before its @Before methods run, so the
     * singletons are cleared after each test.
     */
    @After
    public void resetProcessState() throws Exception {
        clear("solmenia.app.translatez.helper.SettingsStore", "preferences");
        clear("solmenia.app.translatez.helper.PremiumManager", "instance");
        clear("solmenia.app.translatez.helper.TranslationManager", "instance");
        clear("solmenia.app.translatez.helper.TranslationRepository", "instance");
        clear("solmenia.app.translatez.helper.AdManager", "instance");
        clear("solmenia.app.translatez.events.EventNotifier", "instance");
        clear("solmenia.app.translatez.events.ChangeNotifier", "instance");
        clear("solmenia.app.translatez.events.StateNotifier", "instance");
        clear("solmenia.app.translatez.activity.BaseActivity", "billingProcessor");
        clear("com.google.firebase.ml.common.modeldownload.FirebaseModelManager", "instance");
        Paid.set(false);
    }

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds (work on other threads, such as network
     * calls, posts back to it), failing after 20 seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 20 s");
            }
            Thread.sleep(20);
        }
    }
}
