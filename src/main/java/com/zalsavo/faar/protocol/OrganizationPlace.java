/*
 * A place that also carries the id of its organization; the no-argument constructor leaves every
 * field unset and the organization id null.
 */
package com.zalsavo.faar.protocol;

/**
 * A place that belongs to an organization.
 */
public class OrganizationPlace extends PlaceBubble {
    private String organizationId;

    public OrganizationPlace() {
    }

    public OrganizationPlace(String id, String name, double latitude, double longitude, float radius,
                             String organizationId) {
        super(id, name, latitude, longitude, radius);
        this.organizationId = organizationId;
    }

    public String getOrganizationId() {
        return organizationId;
    }
}
