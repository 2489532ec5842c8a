package unnamed.server;

import unnamed.DispatchServer;

/**
 * Stand-in for the taxi dispatch server: one in-memory server whose areas are the desks it
 * extends. Tests set up their data through its calls.
 */
public class StandInServer extends AccountDesk implements DispatchServer {
}
