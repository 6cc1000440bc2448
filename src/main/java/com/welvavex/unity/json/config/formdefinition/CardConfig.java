/*
 * Lays out a card: title and subtitle as lists of properties, body rows, and an optional avatar
 * whose display is governed by showAvatar. The fields are bound by Jackson, and unknown JSON
 * fields are ignored.
 */
package com.welvavex.unity.json.config.formdefinition;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardConfig implements Serializable {
    private CardAvatar avatar;
    /**
     * The outer list holds the rows in order, and each inner list holds the properties shown on
     * that row.
     */
    private List<List<CardProperty>> rows;
    private boolean showAvatar;
    private List<CardProperty> subtitle;
    private List<CardProperty> title;

    public CardAvatar getAvatar () {
        return avatar;
    }

    public List<List<CardProperty>> getRows () {
        return rows;
    }

    public List<CardProperty> getSubtitle () {
        return subtitle;
    }

    public List<CardProperty> getTitle () {
        return title;
    }

    public boolean isShowAvatar () {
        return showAvatar;
    }

    public void setAvatar (
        CardAvatar avatar) {
        this.avatar = avatar;
    }

    public void setRows (
        List<List<CardProperty>> rows) {
        this.rows = rows;
    }

    public void setShowAvatar (boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public void setSubtitle (
        List<CardProperty> subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle (
        List<CardProperty> title) {
        this.title = title;
    }
}
