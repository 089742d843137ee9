/*
 * Maps the app's icon names to characters of one typeface, loaded once from an asset and cached;
 * getIcon throws IllegalArgumentException for a name not in the enum.
 */
package com.mikepenz.ionicons_typeface_library;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Stand-in for com.mikepenz:ionicons-typeface (not served by the registry), with only the icons the
 * app names. Its font asset is a copy of a font the machine has, under this name.
 */
public class Ionicons implements ITypeface {
    private static final String FONT = "fonts/ionicons.ttf";
    private static Typeface typeface;

    public enum Icon implements IIcon {
        ion_cash('\uf316'), ion_clock('\uf26e'), ion_email('\uf132'), ion_flag('\uf279'), ion_heart('\uf141'),
        ion_location('\uf456'), ion_person('\uf213'), ion_pricetag('\uf2aa'), ion_qr_scanner('\uf347'), ion_star('\uf24e');

        private final char character;
        private static ITypeface font;

        Icon(char character) {
            this.character = character;
        }

        @Override public String getFormattedName() { return "{" + name() + "}"; }
        @Override public char getCharacter() { return character; }
        @Override public String getName() { return name(); }
        @Override public ITypeface getTypeface() { return font == null ? font = new Ionicons() : font; }
    }
    @Override public IIcon getIcon(String key) { return Icon.valueOf(key); }

    @Override
    public HashMap<String, Character> getCharacters() {
        HashMap<String, Character> m = new HashMap<>();
        for (Icon i : Icon.values())
            m.put(i.name(), i.character);
        return m;
    }

    @Override public String getMappingPrefix() { return "ion"; }
    @Override public String getFontName() { return "Ionicons"; }
    @Override public String getVersion() { return "2.0.1"; }
    @Override public int getIconCount() { return Icon.values().length; }
    @Override public Collection<String> getIcons() { return new ArrayList<>(getCharacters().keySet()); }
    @Override public String getAuthor() { return "Ionic"; }
    @Override public String getUrl() { return "https://ionicons.com/"; }
    @Override public String getDescription() { return "Ionicons 2.0.1"; }
    @Override public String getLicense() { return "MIT License"; }
    @Override public String getLicenseUrl() { return "https://opensource.org/licenses/MIT"; }

    @Override
    public Typeface getTypeface(Context context) {
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), FONT);
        return typeface;
    }
}
