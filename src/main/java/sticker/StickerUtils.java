package sticker;

import android.content.Context;

import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.entity.LocalSticker;
import com.prisario.photoeditor.entity.LocalStickerGroup;
import com.prisario.photoeditor.entity.ResourceBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Where stickers lie: the groups shipped in the assets (assets/sticker/<group>/, an optional
 * icon.png and the stickers), the server's groups once downloaded, and the user's own cut-out
 * stickers (getCustomStickerFolder).
 */
public class StickerUtils {

    private static final String ASSET_FOLDER = "sticker";
    private static final String ASSET_URI = "file:///android_asset/";

    public static List<LocalStickerGroup> loadLocalStickerGroups(Context context) {
        List<LocalStickerGroup> groups = new ArrayList<>();
        try {
            // Some hosts list the nested files too ("basic/1.png"): a group is the first part.
            Set<String> groupNames = new TreeSet<>();
            for (String name : context.getAssets().list(ASSET_FOLDER)) {
                groupNames.add(name.split("/")[0]);
            }
            for (String groupName : groupNames) {
                String folder = ASSET_FOLDER + "/" + groupName + "/";
                String icon = null;
                List<LocalSticker> stickers = new ArrayList<>();
                String[] names = context.getAssets().list(folder.substring(0, folder.length() - 1));
                Arrays.sort(names);
                for (String name : names) {
                    if (name.equals("icon.png")) {
                        icon = ASSET_URI + folder + name;
                    } else {
                        stickers.add(new LocalSticker(ASSET_URI + folder + name));
                    }
                }
                groups.add(new LocalStickerGroup(icon, stickers));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return groups;
    }

    /**
     * Whether all the pictures of a server group are downloaded.
     */
    public static boolean isDownloaded(ResourceBean.GroupBean groupBean) {
        return ShopDetailsActivity.getDownloadState(1, groupBean) == 3;
    }

    /**
     * The folder that keeps the user's cut-out stickers.
     */
    public static File getCustomStickerFolder(Context context) {
        return new File(context.getFilesDir(), "custom_sticker");
    }

    /**
     * The user's cut-out stickers, newest first.
     */
    public static List<LocalSticker> getCustomStickers(Context context) {
        File[] files = getCustomStickerFolder(context).listFiles();
        List<LocalSticker> stickers = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
            for (File file : files) {
                stickers.add(new LocalSticker(file.getPath()));
            }
        }
        return stickers;
    }
}
