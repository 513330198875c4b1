package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lfj.common.view.navigation.NavigationLayout;
import com.prisario.collagemakegrid.R;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.FilterManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import download.UrlConfig;

/**
 * The editors' bottom bars, and local files of downloadable resource groups.
 */
public class NavigationUtils {

    /**
     * Fills the bar with the items of this activity's editor, each tagged with its Integer tag: a
     * bar button as wide as its word, the items sharing what room is left.
     */
    public static void setupNavigation(Activity activity, NavigationLayout layout, List<FilterManager.NavigationItem> items) {
        layout.removeAllViews();
        for (FilterManager.NavigationItem item : items) {
            if (item.getEditor().equals(activity.getClass().getSimpleName())) {
                TextView view = new TextView(activity, null, 0, R.style.EditorBarButton);
                view.setText(item.getTitleId());
                view.setTag(item.getTag());
                layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    /**
     * Where each item of a group lies once downloaded (DownloadManager.download keeps a file's last
     * url segment in the group's folder). Type 0 is a background group, 1 a sticker group.
     */
    public static List<String> getImagePaths(List<ResourceBean.GroupBean.DataListBean> dataList, String groupName, int type) {
        String folder = (type == 0 ? UrlConfig.BG_FOLDER_PATH : UrlConfig.STICKER_PATH) + groupName;
        List<String> paths = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean bean : dataList) {
            String url = bean.getUrl();
            paths.add(new File(folder, url.substring(url.lastIndexOf('/') + 1)).getPath());
        }
        return paths;
    }

    /**
     * Called as an editor closes. The bars hold nothing but their activity's views, which go with
     * it, so there is nothing to free.
     */
    public static void release() {
    }

    /**
     * Tells that no more stickers or texts can be added (25 at most).
     */
    public static void showLimitDialog(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.sticker_limit).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Opens the app store's page of an app.
     */
    public static void openAppStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
