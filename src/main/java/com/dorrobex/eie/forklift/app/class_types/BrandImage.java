/*
 * Holds one image entry's name and path, filled field by field from JSON by
 * type_fault_log_options.
 */
package com.dorrobex.eie.forklift.app.class_types;

public class BrandImage {
    public String name;
    public String image_path;

    public String getName() {
        return name;
    }

    public String getImage_path() {
        return image_path;
    }
}
