// Stand-in for toro's ToroPlayer: a player in a Container, known by its order (adapter position).
package im.ene.toro;

public interface ToroPlayer {
  int getPlayerOrder();
}
