/*
 * Feeds the same places and fixes through two location stacks and prints the place events each one
 * produces, then prints the rows of the place event table. The first stack is stepped by hand:
 * each fix becomes the current location, and processLocationUpdate collects that fix's events into
 * a list. The second is driven through its location manager, and its events are printed by a
 * listener added to the shared registry's event store.
 */
package com.zalsavo.faar.service.location;

import android.app.Application;
import android.database.Cursor;
import com.ralrelix.internal.persistance.LocalStorage;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.ServiceRegistry;
import com.zalsavo.faar.service.common.Configuration;
import com.zalsavo.faar.service.location.core.LocationServiceImpl;
import com.zalsavo.faar.service.location.core2.LocationModule;
import com.zalsavo.faar.service.location.state.DefaultLocationState;
import com.zalsavo.faar.service.place.event.store.EventDatabase;
import com.zalsavo.faar.service.places.RegistrationService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example: each location stack is handed two places and three fixes (in the first place, in the second,
 * outside both) and prints the place enters and exits it works out. Run it with
 * `mvn -q test -Dtest=LocationExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationExample {
    /**
     * Hall and Foyer share longitude and organisation and differ by 0.01 in latitude.
     */
    static final List<OrganizationPlace> PLACES = List.of(new OrganizationPlace("hall", "Hall", 52, 4, 100, "org"),
            new OrganizationPlace("foyer", "Foyer", 52.01, 4, 100, "org"));
    /**
     * One fix at each place and one well away at latitude 53, with increasing last arguments.
     */
    static final List<Location> FIXES = List.of(new Location(52, 4, 5, 1000), new Location(52.01, 4, 5, 2000),
            new Location(53, 4, 5, 3000));

    /**
     * The cast fails with ClassCastException for any place that is not an OrganizationPlace.
     */
    static String describe(Object place, String type, long timestamp) {
        return type + " " + ((OrganizationPlace) place).getName() + " at " + timestamp;
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        RegistrationService places = new RegistrationService();
        LocationServiceImpl core = LocationStacks.core(new Configuration(), places);
        // Places are handed over after the stack is built, through the same RegistrationService
        // passed to it.
        places.onPlacesUpdated(PLACES);
        System.out.println("core events:");
        for (Location fix : FIXES) {
            List<LocationEvent> events = new ArrayList<>();
            core.getCurrentLocation().onLocationChanged(fix);
            // Each fix gets a fresh DefaultLocationState, and the events found for it are appended
            // to the list.
            core.getLocationManager().processLocationUpdate(new DefaultLocationState(), events);
            events.forEach(e -> System.out.println("  " + describe(e.place, e.type, e.timestamp)));
        }

        System.out.println("core2 events:");
        ServiceRegistry.instance.eventStore.addListener(e -> System.out.println("  " + describe(e.place, e.type, e.timestamp)));
        // Fully qualified because ServiceRegistry in this file already names the imported class;
        // this one wraps the shared event store.
        var registry = new com.zalsavo.faar.service.placeupdates.ServiceRegistry(ServiceRegistry.instance.eventStore);
        LocationModule core2 = LocationStacks.core2(registry, new LocalStorage(app));
        registry.onPlacesUpdated(PLACES);
        // Each fix goes straight to onLocation, in list order.
        FIXES.forEach(core2.getLocationManager()::onLocation);

        System.out.println("place events stored:");
        // try-with-resources closes the cursor and the database even if printing fails.
        try (EventDatabase database = new EventDatabase(app); Cursor c = database.getReadableDatabase()
                .rawQuery("SELECT type, place_name, timestamp FROM place_events ORDER BY _id", null)) {
            while (c.moveToNext()) {
                System.out.println("  " + c.getString(0) + " " + c.getString(1) + " at " + c.getLong(2));
            }
        }
    }
}
