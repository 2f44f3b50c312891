package net.fabricmc.api;

/**
 * Stand-in for Fabric Loader's client entrypoint type: the loader calls onInitializeClient once
 * at the start.
 */
public interface ClientModInitializer {
    void onInitializeClient();
}
