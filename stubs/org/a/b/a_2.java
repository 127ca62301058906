package org.a.b;

/** Stand-in for the network framework's callback types. */
public interface a_2 {

    /** A started request. */
    interface b {
    }

    /** The request was cancelled. */
    class c extends RuntimeException {
    }

    /** Result callback: a() finished (always last), a(T) success, a(Throwable, boolean) error. */
    interface d<T> {
        void a(T result);

        void a(Throwable throwable, boolean isOnCallback);

        void a(c cancelledException);

        void a();
    }

    /** Progress callback: b() waiting, c() started, a(total, current, isDownloading) progress. */
    interface f<T> extends d<T> {
        void b();

        void c();

        void a(long total, long current, boolean isDownloading);
    }
}
