/*
 * Deletes stored communications that were never delivered or have gone stale, and keeps those that
 * are delivered and still current. It opens one store session, checks every id the store lists,
 * and removes matching entries through that session. A finally block closes the session. Any
 * IOException is swallowed, so a storage failure ends the run quietly.
 */
package com.ralrelix.internal;

import com.ralrelix.android.jobs.AbstractJob;
import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.ralrelix.internal.communication.CommunicationStore;
import com.ralrelix.internal.communication.InternalCommunication;
import com.ralrelix.internal.persistance.PersistenceSession;

import java.io.IOException;

public final class CommunicationCleanupJob extends AbstractJob {
	private final CommunicationStore communicationStore;

	public CommunicationCleanupJob(Scheduler scheduler, Clock clock,
			CommunicationStore communicationStore) {
		super(scheduler, clock, "CommunicationCleanupJob");
		this.communicationStore = communicationStore;
	}

	@Override
	public final void execute() throws Exception {
		try {
			final PersistenceSession.SessionHandle session = communicationStore.openSession();
			try {
				for (String id : communicationStore.ids()) {
					InternalCommunication communication = communicationStore.get(id);
					// keep delivered communications that are not stale
					if(communication.getDeliveryDate() != 0 && !CommunicationStore.isStale(communication)){
						    continue;
					}
                   // A delivery date of 0 always leads here, whatever isStale says; a non-zero
                   // date is removed only when stale.
                   communicationStore.remove(session, id);
				}
			} finally {
				session.close();
			}
		} catch (IOException e) {
		}
	}
}
