/*
 * Adapts a Session to Starter by running a fresh ConnectionStarter on it for each start call.
 */
package unnamed;

public class SessionStarterAdapter implements Starter {
	private Session session;
	
	public SessionStarterAdapter(Session session) {
		this.session = session;
	}
	
	@Override
	public void start(int timeout) {
		ConnectionStarter starter = new ConnectionStarter(this.session);
		
		starter.start(timeout);
	}
}
