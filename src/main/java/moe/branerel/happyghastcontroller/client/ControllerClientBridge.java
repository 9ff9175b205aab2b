package moe.branerel.happyghastcontroller.client;

/**
 * Hook for opening the destination screen; a no-op until the client initializer replaces it.
 */
public final class ControllerClientBridge {

    /**
     * Replaced from client-side code so common code can open a screen without loading client
     * classes on a dedicated server.
     */
    public static Runnable openDestinationScreen = () -> {};

    private ControllerClientBridge() {}
}
