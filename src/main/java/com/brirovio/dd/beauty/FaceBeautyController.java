/*
 * Wraps one BeautyRenderer instance for camera frames. The constructor initialises the renderer
 * library if needed. It then builds an asynchronous renderer for the given camera, event listener
 * and version checker, and keeps it in beautyHandle. Callers push frames through processTexture or
 * processBuffer. They adjust effects with fixed defaults, with stored settings read from
 * BeautyRepo and FilterRepo, or item by item. Every method forwards to that one handle, so
 * release, which destroys the static renderer state and clears the handle, must come last.
 */
package com.brirovio.dd.beauty;

import android.content.Context;

import com.faceunity.entity.Filter;
import com.brirovio.dd.data.repository.BeautyRepo;
import com.brirovio.dd.data.repository.FilterRepo;

import java.util.List;

import beauty.render.BeautyRenderer;

public class FaceBeautyController {

    /**
     * Null only after release(). Calls to pause, setPreviewSize, setMode, processTexture,
     * setMirror, setSticker, applyFilter, processBuffer and applyBeautyItem then throw
     * NullPointerException, while setOrientation and resume skip the call.
     */
    private BeautyRenderer beautyHandle;

    // 初始化美颜控制器
    public FaceBeautyController(Context context,int cameraId,BeautyRenderer.EventListener eventListener,BeautyRenderer.VersionChecker versionChecker) {
        // 未初始化时先进行初始化
        if (!BeautyRenderer.isInitialized()) {
            // Initialisation is static and shared, so a second controller reuses the existing
            // setup instead of initialising again.
            BeautyRenderer.initialize(context);
        }
        // 配置美颜参数
        BeautyRenderer.Builder config=new BeautyRenderer.Builder(context);
        config.setInputType(2);
        config.setCameraId( cameraId);
        config.setOutputType(1);
        config.setAsync(true);

        // 配置事件监听器
        config.setEventListener(eventListener);
        config.setVersionChecker(versionChecker);

        // 初始化美颜处理实例
        beautyHandle = config.build();
    }

    // 暂停美颜处理
    public void pause() {
        beautyHandle.pause();
    }

    // 设置预览大小
    public void setPreviewSize(int width, int height) {
        beautyHandle.setPreviewSize(width, height);
    }


    /**
     * Sets the same fourteen effects that applyBeautyItem can set, so when both this and stored
     * items are applied, whichever runs later wins for each effect.
     */
    public void applyDefaultBeauty() {

        beautyHandle.setEyeEnlarging(0.3f); // 大眼
        beautyHandle.setEyeBright(0.3f); // 亮眼
        beautyHandle.setToothWhiten(0.3f); // 美牙
        beautyHandle.setRedLevel(0.5f); // 红润
        beautyHandle.setColorLevel(0.75f); // 美白
        beautyHandle.setBlurLevel(0.75f); // 磨皮
        beautyHandle.setIntensityMouth(0.3f); // 嘴型
        beautyHandle.setIntensityNose(0.1f); // 瘦鼻
        beautyHandle.setIntensityForehead(0.3f); // 额头
        beautyHandle.setIntensityChin(0);  // 下巴
        beautyHandle.setCheekThinning(0.3f); // 瘦脸
        beautyHandle.setCheekNarrow(0); // 窄脸
        beautyHandle.setCheekSmall(0); // 小脸
        beautyHandle.setCheekV(0f); // v脸
    }

    // 设置模式
    public void setMode(int mode) {
        beautyHandle.setMode(mode);
    }

    // 设置设备方向
    public void setOrientation(int orientation) {
        if (beautyHandle != null) {
            beautyHandle.setOrientation(orientation);
        }
    }

    // 处理纹理
    public int processTexture(int textureId, int width, int height) {
        return beautyHandle.processTexture(textureId, width, height);
    }

    // 恢复美颜处理
    public void resume() {
        if (beautyHandle != null) {
            beautyHandle.resume();
        }
    }

    // 设置镜像
    public void setMirror(boolean isMirror) {
        beautyHandle.setMirror(isMirror);
    }

    // 设置贴图
    public void setSticker(com.faceunity.entity.Effect effect) {
        beautyHandle.setSticker(effect);
    }

    // 应用滤镜
    public void applyFilter(com.faceunity.entity.Filter filter) {
        // Name and level are read separately from the filter; a null filter throws
        // NullPointerException before anything reaches the renderer.
        beautyHandle.setFilterName(filter.getName());
        beautyHandle.setFilterLevel(filter.getLevel());
    }

    // 释放资源
    public void release() {
        // Destroys the static renderer state for the whole process, not just this controller, then
        // drops the handle; exceptions are printed and swallowed rather than passed to the caller.
        try {
            if (BeautyRenderer.isInitialized()) {
                BeautyRenderer.destroy();
            }
            if (beautyHandle != null) {
                beautyHandle = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加载美颜配置
    public void loadBeautyConfig() {
        // Applies each stored item in list order, so a name that appears twice ends at its last
        // level, and only then applies the selected filter. A null selection makes applyFilter
        // throw after the items are already set.
        BeautyRepo beautyRepo = new BeautyRepo();
        List<BeautyItem> beautyItems = beautyRepo.loadAll();
        for (BeautyItem item : beautyItems) {
            applyBeautyItem(item);
        }

        FilterRepo filterRepo = new FilterRepo();
        filterRepo.loadAll();
        com.faceunity.entity.Filter selectedFilter = filterRepo.getSelectFilter();
        applyFilter(selectedFilter);
    }

    // 处理缓冲区
    public int processBuffer(byte[] data, int format, int width, int height) {
        return beautyHandle.processBuffer(data, width, height);
    }

    // 应用美颜项
    public void applyBeautyItem(BeautyItem item) {
        String key = item.getName();
        float level = item.getLevel();

        // A null name throws NullPointerException in this string switch. Names that match no case
        // are ignored without error, so a stored key must match one of these spellings exactly.
        switch (key) {
            case "enlarge_eyes": // 大眼
                beautyHandle.setEyeEnlarging(level);
                break;
            case "bright_eyes": // 亮眼
                beautyHandle.setEyeBright(level);
                break;
            case "beauty_teeth": // 美牙
                beautyHandle.setToothWhiten(level);
                break;
            case "red": // 红润
                beautyHandle.setRedLevel(level);
                break;
            case "color": // 美白
                beautyHandle.setColorLevel(level);
                break;
            case "chin": // 下巴
                beautyHandle.setIntensityChin(level);
                break;
            case "forehead": // 额头
                beautyHandle.setIntensityForehead(level);
                break;

            case "blur": // 磨皮
                beautyHandle.setBlurLevel(level);
                break;
            case "mouth_shape": // 嘴型
                beautyHandle.setIntensityMouth(level);
                break;
            case "thin_nose": // 瘦鼻
                beautyHandle.setIntensityNose(level);
                break;
            case "cheek_v": // V脸
                beautyHandle.setCheekV(level);
                break;
            case "cheek_thin": // 瘦脸
                beautyHandle.setCheekThinning(level);
                break;
            case "cheek_narrow": //窄脸
                beautyHandle.setCheekNarrow(level);
                break;
            case "cheek_small": // 小脸
                beautyHandle.setCheekSmall(level);
                break;
        }
    }
}
