package solmenia.app.translatez.utils;

/**
 * Where the online services live: remote config, translation, speech and Cloud Vision all hang
 * off baseUrl, the one setting. It points at the stand-in server on this machine; set the system
 * property "translatez.baseUrl", or the field itself (tests do), to point elsewhere.
 */
public class ApiConfig {

    public static String baseUrl = System.getProperty("translatez.baseUrl", "http://127.0.0.1:8787");

    public static String translateUrl() {
        return baseUrl + "/translate_a/single";
    }

    public static String ttsUrl() {
        return baseUrl + "/translate_tts";
    }

    /** Root URL for Vision.Builder.setRootUrl; the client adds "v1/images:annotate". */
    public static String visionRootUrl() {
        return baseUrl + "/";
    }
}
