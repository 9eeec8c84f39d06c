/*
 * Callback that receives each updated list of organization places.
 */
package com.zalsavo.faar.service.places;

import com.zalsavo.faar.protocol.OrganizationPlace;

import java.util.List;

public interface PlacesListener {
    void onPlacesUpdated(List<OrganizationPlace> places);
}
