package cn.finalteam.galleryfinal;

/** Stand-in for the gallery library's entry point: it keeps the configuration. */
public class c_2 {

    private static a_2 config;

    public static void a(a_2 coreConfig) {
        config = coreConfig;
    }

    public static a_2 getCoreConfig() {
        return config;
    }
}
