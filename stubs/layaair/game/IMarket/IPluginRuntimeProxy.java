/*
 * Stand-in for the script engine runtime's proxy type: what the shell hands the engine.
 */
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
