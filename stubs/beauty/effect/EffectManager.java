// Stand-in for the beauty SDK's effect list (unidentified, unpublished): the built-in "no effect" entry and the effect the renderer shows now.
package beauty.effect;

import com.faceunity.entity.Effect;

import java.util.ArrayList;
import java.util.List;

public class EffectManager {
    private static Effect currentEffect = EffectNone.getEffect();

    /**
     * A new list of the built-in effects, which callers may add to.
     */
    public static List<Effect> getInstance() {
        List<Effect> effects = new ArrayList<>();
        effects.add(EffectNone.getEffect());
        return effects;
    }

    public static Effect getCurrentEffect() {
        return currentEffect;
    }

    public static void setCurrentEffect(Effect effect) {
        currentEffect = effect == null ? EffectNone.getEffect() : effect;
    }

    public static final class EffectNone {
        private static final Effect NONE = new Effect("none", "", 0, 0, 1, null, null);

        public static Effect getEffect() {
            return NONE;
        }
    }
}
