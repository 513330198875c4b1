package state;

import com.google.gson.JsonSyntaxException;
import com.lb.library.IoUtil;
import com.lb.library.LogUtil;
import com.lb.library.ThreadHelper;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.entity.TemplateBean;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import bus.AppBus;
import download.UrlConfig;
import event.BackgroundUpdateEvent;
import event.FontUpdateEvent;
import event.FrameUpdateEvent;
import event.StickerUpdateEvent;
import event.TemplateUpdateEvent;
import executor.ThreadPool;
import z6.JsonUtils;

/**
 * The content lists from the server: sticker groups, background groups, templates, frames and fonts.
 * Each request reads its list in the background; when it arrives it replaces the one kept and its
 * update event is posted. When the server cannot be read the list kept stays and nothing is
 * posted. The getters return null until a list arrived.
 */
public class EditStateManager {

    private static ResourceBean stickerBean;
    private static ResourceBean backgroundBean;
    private static TemplateBean templateBean;
    private static FrameBean frameBean;
    private static List<FontEntity> fonts;

    private interface Keeper<T> {
        /**
         * Keeps the list that arrived and returns the event to post.
         */
        Object keep(T bean);
    }

    public static ResourceBean getStickerBean() {
        return stickerBean;
    }

    public static ResourceBean getBackgroundBean() {
        return backgroundBean;
    }

    public static TemplateBean getTemplateBean() {
        return templateBean;
    }

    public static FrameBean getFrameBean() {
        return frameBean;
    }

    /**
     * The server's fonts (font.json, a list), each downloaded as an archive.
     */
    public static List<FontEntity> getFonts() {
        return fonts;
    }

    public static void requestStickers() {
        request("sticker.json", ResourceBean.class, bean -> {
            stickerBean = bean;
            return new StickerUpdateEvent();
        });
    }

    public static void requestBackgrounds() {
        request("background.json", ResourceBean.class, bean -> {
            backgroundBean = bean;
            return new BackgroundUpdateEvent();
        });
    }

    public static void requestTemplates() {
        request("template.json", TemplateBean.class, bean -> {
            templateBean = bean;
            return new TemplateUpdateEvent();
        });
    }

    public static void requestFrames() {
        request("frame.json", FrameBean.class, bean -> {
            frameBean = bean;
            return new FrameUpdateEvent();
        });
    }

    public static void requestFonts() {
        request("font.json", FontEntity[].class, bean -> {
            fonts = Arrays.asList(bean);
            return new FontUpdateEvent();
        });
    }

    private static <T> void request(final String name, final Class<T> type, final Keeper<T> keeper) {
        ThreadPool.getExecutor().execute(() -> {
            final T bean = read(UrlConfig.BASE_URL + name, type);
            if (bean != null) {
                ThreadHelper.getInstance().post(() -> AppBus.getInstance().post(keeper.keep(bean)));
            }
        });
    }

    private static <T> T read(String url, Class<T> type) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return JsonUtils.fromJson(IoUtil.readString(connection.getInputStream()), type);
        } catch (IOException | JsonSyntaxException e) {
            LogUtil.error("EditStateManager", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
