// Stand-in for the beauty render SDK (unidentified, unpublished; needs GL and a native tracker): keeps the levels, filter and sticker it is given, hands frames back unchanged and reports each sticker bundle file it finds.
package beauty.render;

import android.content.Context;

import beauty.effect.EffectManager;

import com.faceunity.entity.Effect;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps every value it is given in fields, with the face levels in one map keyed by feature, and a
 * static initialized flag that initialize and destroy set for all instances alike. Instances come
 * only from Builder, which hands just its two listeners to the constructor. setSticker stores the
 * effect in EffectManager, where null becomes the built-in none effect. It then tells the version
 * checker, if one was set, how many bundles it loaded: 1 when the effect's path names a file with
 * bytes, else 0.
 */
public class BeautyRenderer {
    private static boolean initialized;

    private final EventListener eventListener;
    private final VersionChecker versionChecker;
    private final Map<String, Float> levels = new HashMap<>();
    private String filterName;
    private float filterLevel;
    private int mode;
    private int orientation;
    private int previewWidth;
    private int previewHeight;
    private boolean mirror;
    private boolean paused;

    public interface EventListener {
        void onTrackStatusChanged(int type, int faceCount);
    }

    public interface VersionChecker {
        void onBundleLoadComplete(int count);
    }

    private BeautyRenderer(Builder builder) {
        this.eventListener = builder.eventListener;
        this.versionChecker = builder.versionChecker;
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void destroy() {
        initialized = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * No texture is drawn here, so the input texture is the output.
     */
    public int processTexture(int textureId, int width, int height) {
        return textureId;
    }

    /**
     * A buffer would be uploaded to a new texture; there is no GL here, so no texture (0).
     */
    public int processBuffer(byte[] data, int width, int height) {
        return 0;
    }

    /**
     * Loads the sticker's bundle: one bundle when its file holds bytes, none for the empty effect
     * or a bundle file that is missing or empty.
     */
    public void setSticker(Effect effect) {
        EffectManager.setCurrentEffect(effect);
        int count = effect != null && effect.getPath() != null && new File(effect.getPath()).length() > 0 ? 1 : 0;
        if (versionChecker != null) {
            versionChecker.onBundleLoadComplete(count);
        }
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setFilterLevel(float filterLevel) {
        this.filterLevel = filterLevel;
    }

    public void setEyeEnlarging(float level) {
        levels.put("eye_enlarging", level);
    }

    public void setEyeBright(float level) {
        levels.put("eye_bright", level);
    }

    public void setToothWhiten(float level) {
        levels.put("tooth_whiten", level);
    }

    public void setRedLevel(float level) {
        levels.put("red_level", level);
    }

    public void setColorLevel(float level) {
        levels.put("color_level", level);
    }

    public void setBlurLevel(float level) {
        levels.put("blur_level", level);
    }

    public void setIntensityMouth(float level) {
        levels.put("intensity_mouth", level);
    }

    public void setIntensityNose(float level) {
        levels.put("intensity_nose", level);
    }

    public void setIntensityForehead(float level) {
        levels.put("intensity_forehead", level);
    }

    public void setIntensityChin(float level) {
        levels.put("intensity_chin", level);
    }

    public void setCheekThinning(float level) {
        levels.put("cheek_thinning", level);
    }

    public void setCheekNarrow(float level) {
        levels.put("cheek_narrow", level);
    }

    public void setCheekSmall(float level) {
        levels.put("cheek_small", level);
    }

    public void setCheekV(float level) {
        levels.put("cheek_v", level);
    }

    public static class Builder {
        private final Context context;
        private int inputType;
        private int cameraId;
        private int outputType;
        private boolean async;
        private EventListener eventListener;
        private VersionChecker versionChecker;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setCameraId(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public Builder setOutputType(int outputType) {
            this.outputType = outputType;
            return this;
        }

        public Builder setAsync(boolean async) {
            this.async = async;
            return this;
        }

        public Builder setEventListener(EventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public Builder setVersionChecker(VersionChecker versionChecker) {
            this.versionChecker = versionChecker;
            return this;
        }

        public BeautyRenderer build() {
            return new BeautyRenderer(this);
        }
    }
}
