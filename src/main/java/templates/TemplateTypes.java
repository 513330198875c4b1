package templates;

import com.prisario.photoeditor.entity.TemplateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's poster templates by type.
 */
public class TemplateTypes {

    /**
     * The templates of one type, in list order, in a new list.
     */
    public static List<TemplateBean.Template> getTemplatesByType(TemplateBean bean, String type) {
        List<TemplateBean.Template> templates = new ArrayList<>();
        for (TemplateBean.Template template : bean.getTemplates()) {
            if (type.equals(template.getType())) {
                templates.add(template);
            }
        }
        return templates;
    }
}
