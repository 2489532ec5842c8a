package unnamed.server;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import unnamed.DispatchServer;

/**
 * Stand-in for the taxi dispatch server: one in-memory server whose areas are the desks it
 * extends. Tests set up their data through its calls. The app talks to it through connection(),
 * so a call made while it can't be reached changes nothing and is answered with an error.
 */
public class StandInServer extends AccountDesk implements DispatchServer, InvocationHandler {

    public StandInServer(StandInBilling billing) {
        this.billing = billing;
    }

    public DispatchServer connection() {
        return (DispatchServer) Proxy.newProxyInstance(DispatchServer.class.getClassLoader(), new Class<?>[]{DispatchServer.class}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (!reachable && method.getDeclaringClass() != Object.class) {
            for (Object arg : args) {
                if (arg instanceof Reply) {
                    refuse((Reply<?>) arg, UNREACHABLE);
                }
            }
            return null;
        }
        try {
            return method.invoke(this, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
