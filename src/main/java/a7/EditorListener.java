package a7;

import com.prisario.photoeditor.entity.FontEntity;

import navigation.NavigationClickListener;

/**
 * An editor with a bottom bar and text stickers: told of bar clicks and of a font to use.
 */
public interface EditorListener extends NavigationClickListener {

    void useFont(FontEntity fontEntity);
}
