/*
 * Exposes a toolbar's background, font color, layout and title; all but layout can also be set.
 */
package br.com.vallavan.restaurants_android.dto;

public interface IToolbar {
    int getBackground();
    int getColorFont();
    int getLayout();
    String getTitle();
    void setBackground(int resId);
    void setColorFont(int resId);
    void setTitle(String title);
}
