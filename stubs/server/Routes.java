// Stand-in for the app's API server (see ApiServer): one part's paths.
package server;

/** The paths one part of the app requests; ApiServer.ROUTES lists every part's. */
public interface Routes {
  /** Adds this part's paths to the server's table. */
  void register(Router router);
}
