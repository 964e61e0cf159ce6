// Stand-in for the two servers the app talks to and no machine here has: its movie API (MovieApiServer) and its
// LeanCloud storage backend (LeanCloudServer). Starts both on loopback, in-process or from main(). Test code only.
package stubs.server;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Starts both stand-ins on 127.0.0.1. Data comes from PROJECT/stubs/server/data (movies.json, leancloud.json)
 * and the cipher key from PROJECT/src/main/res/values/config.xml (string cipher_key), PROJECT being the working
 * folder or the system property {@code stubs.root}.
 *
 * <pre>
 * StubServers s = StubServers.shared(4566, 4567);            // the ports the app's settings (config.xml) name
 * </pre>
 */
public final class StubServers implements AutoCloseable {
    private static StubServers shared;
    private final MovieApiServer movieApi;
    private final LeanCloudServer leanCloud;

    private StubServers(MovieApiServer movieApi, LeanCloudServer leanCloud) {
        this.movieApi = movieApi;
        this.leanCloud = leanCloud;
    }

    /** Both servers on free ports, with the project's data and cipher key. */
    public static StubServers start() throws IOException {
        return start(0, 0);
    }

    /** Both servers on the given ports (0 for a free one), with the project's data and cipher key. */
    public static StubServers start(int moviePort, int leanCloudPort) throws IOException {
        Path root = StubHttp.projectRoot();
        return start(moviePort, leanCloudPort, StubCipher.keyFromConfig(root.resolve("src/main/res/values/config.xml")), root);
    }

    /**
     * One pair for all tests of a run: started on the first call, on the given ports, and left running. Use it
     * for LeanCloud: the SDK binds its server URL once per process, at the first AVOSCloud.initialize, so that
     * URL (the app's setting) must name a fixed port that stays served.
     */
    public static synchronized StubServers shared(int moviePort, int leanCloudPort) throws IOException {
        if (shared == null) {
            shared = start(moviePort, leanCloudPort);
        }
        return shared;
    }

    /** Both servers on the given ports (0 for a free one), with this cipher key and the data under root/stubs/server/data. */
    public static StubServers start(int moviePort, int leanCloudPort, String cipherKey, Path root) throws IOException {
        Path data = root.resolve("stubs/server/data");
        MovieApiServer movie = new MovieApiServer(moviePort, cipherKey, data.resolve("movies.json"));
        try {
            return new StubServers(movie, new LeanCloudServer(leanCloudPort, data.resolve("leancloud.json")));
        } catch (IOException | RuntimeException e) {
            movie.close();
            throw e;
        }
    }

    public MovieApiServer movieApi() {
        return movieApi;
    }

    public LeanCloudServer leanCloud() {
        return leanCloud;
    }

    /** The value for the app's api_base_url: http://127.0.0.1:PORT/fast/ */
    public String movieBaseUrl() {
        return movieApi.baseUrl();
    }

    /** The server URL for AVOSCloud.initialize(context, appId, appKey, serverUrl): http://127.0.0.1:PORT */
    public String leanCloudServerUrl() {
        return leanCloud.serverUrl();
    }

    @Override
    public void close() {
        movieApi.close();
        leanCloud.close();
    }

    /** {@code StubServers [moviePort [leanCloudPort]]}: starts both, prints their URLs and runs until stopped. */
    public static void main(String[] args) throws Exception {
        int moviePort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int leanCloudPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        final StubServers servers = start(moviePort, leanCloudPort);
        Runtime.getRuntime().addShutdownHook(new Thread(servers::close));
        System.out.println("movie-api " + servers.movieBaseUrl());
        System.out.println("leancloud " + servers.leanCloudServerUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
