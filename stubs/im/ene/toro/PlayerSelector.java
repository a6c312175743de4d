// Stand-in for toro's PlayerSelector: picks which of a Container's candidate players may play;
// DEFAULT picks the first candidate only, so one video plays at a time.
package im.ene.toro;

import im.ene.toro.widget.Container;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public interface PlayerSelector {
  Collection<ToroPlayer> select(Container container, List<ToroPlayer> items);

  PlayerSelector DEFAULT = (container, items) ->
      items.isEmpty() ? Collections.<ToroPlayer>emptyList() : Collections.singletonList(items.get(0));
}
