/*
 * Pairs a podcast title and image URL in public fields that stay reassignable after construction.
 */
package com.telvenia.radio.service.events;

/**
 * PodcastItem
 */
public class PodcastItem {

    public String title;
    public String imageUrl;

    public PodcastItem(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }
}
