// Stand-in for the vendor ad SDK's ad material model: image URLs, title and description.
package com.vivo.ad.model;

import java.util.List;

public class AdMaterial {
    private final List<String> materialUrls;
    private final String title;
    private final String description;

    public AdMaterial(List<String> materialUrls, String title, String description) {
        this.materialUrls = materialUrls;
        this.title = title;
        this.description = description;
    }

    public List<String> getMaterialUrls() {
        return materialUrls;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
