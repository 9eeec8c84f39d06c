package com.ralrelix.internal;

import com.ralrelix.android.jobs.AbstractJob;
import com.ralrelix.android.util.Clock;
import com.ralrelix.android.util.Scheduler;
import com.ralrelix.internal.communication.CommunicationStore;
import com.ralrelix.internal.communication.CommunicationStore.CommunicationLogging;
import com.ralrelix.internal.communication.InternalCommunication;
import com.ralrelix.internal.json.JsonMapper;
import com.ralrelix.internal.persistance.PersistenceSession;

import java.io.IOException;

/**
 * Removes every stored communication except those that have been delivered and are not stale.
 */
public final class CommunicationCleanupJob extends AbstractJob {
	private final CommunicationStore communicationStore;

	public CommunicationCleanupJob(Scheduler scheduler, Clock clock,
			CommunicationStore communicationStore) {
		super(scheduler, clock, "CommunicationCleanupJob");
		this.communicationStore = communicationStore;
	}

	@Override
	public final void execute() throws Exception {
		final CommunicationStore communicationStore = this.communicationStore;
		try {
			// All removals share one session, and the finally block closes it even if a lookup or
			// removal throws.
			final PersistenceSession.SessionHandle session = communicationStore.openSession();
			try {
				for (String id : communicationStore.ids()) {
					InternalCommunication e = communicationStore.get(id);
					// keep delivered communications that are not stale
					if(e.getDeliveryDate() != 0 && !CommunicationStore.isStale(e)){
						    continue;
					}
                   communicationStore.remove(session, id);
                   if (CommunicationLogging.isEnabled()) {
                       JsonMapper.toString(e, 0);
                   }
				}
			} finally {
				session.close();
			}
		} catch (IOException e) {
			// An IOException from opening the session or from the loop ends the run without
			// rethrowing, so the job does not fail.
			Object[] arrayOfErrorMessages = new Object[1];
		     arrayOfErrorMessages[0] =  e.getMessage();
		}
	}
}
