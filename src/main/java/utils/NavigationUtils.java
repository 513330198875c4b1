package utils;

import com.prisario.photoeditor.entity.ResourceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import download.UrlConfig;

/**
 * Local files of downloadable resource groups.
 */
public class NavigationUtils {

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
}
