/*
 * Checks that each styleable index constant, applied to its own styleable array, selects the
 * matching attribute id. The arrays covered are ColorStateListItem, FontFamily and FontFamilyFont.
 */
package androidx.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RTest {

    @Test
    public void styleableIndexesPickTheirOwnAttributes() {
        // ColorStateListItem is checked only through its alpha slot.
        assertEquals(R.attr.alpha, R.styleable.ColorStateListItem[R.styleable.ColorStateListItem_alpha]);

        // The array is checked slot by slot, so a swapped index or reordered array fails on the
        // first mismatched attribute.
        int[] family = R.styleable.FontFamily;
        assertEquals(R.attr.fontProviderAuthority, family[R.styleable.FontFamily_fontProviderAuthority]);
        assertEquals(R.attr.fontProviderCerts, family[R.styleable.FontFamily_fontProviderCerts]);
        assertEquals(R.attr.fontProviderFetchStrategy, family[R.styleable.FontFamily_fontProviderFetchStrategy]);
        assertEquals(R.attr.fontProviderFetchTimeout, family[R.styleable.FontFamily_fontProviderFetchTimeout]);
        assertEquals(R.attr.fontProviderPackage, family[R.styleable.FontFamily_fontProviderPackage]);
        assertEquals(R.attr.fontProviderQuery, family[R.styleable.FontFamily_fontProviderQuery]);

        // The same per-slot check applied to the five FontFamilyFont attributes.
        int[] font = R.styleable.FontFamilyFont;
        assertEquals(R.attr.font, font[R.styleable.FontFamilyFont_font]);
        assertEquals(R.attr.fontStyle, font[R.styleable.FontFamilyFont_fontStyle]);
        assertEquals(R.attr.fontVariationSettings, font[R.styleable.FontFamilyFont_fontVariationSettings]);
        assertEquals(R.attr.fontWeight, font[R.styleable.FontFamilyFont_fontWeight]);
        assertEquals(R.attr.ttcIndex, font[R.styleable.FontFamilyFont_ttcIndex]);
    }
}
