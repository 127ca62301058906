package cn.finalteam.galleryfinal;

/** Stand-in for the gallery library's function configuration, with its builder. */
public class h {

    public static class a {
        public h a() {
            return new h();
        }
    }
}
