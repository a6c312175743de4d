// Stand-in for toro's CacheManager: gives the stable key under which a Container keeps the state
// of the player at an order (adapter position).
package im.ene.toro;

public interface CacheManager {
  Object getKeyForOrder(int order);
}
