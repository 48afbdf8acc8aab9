/*
 * Base for list entries; type holds the label that list section headers show for each group.
 */
package com.opera.max.ui.v2.services;

import com.opera.max.util.JsonDeserializable;

public abstract class BaseItem implements JsonDeserializable {
    public String type;
}
