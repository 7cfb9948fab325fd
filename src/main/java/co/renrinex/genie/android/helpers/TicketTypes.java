/*
 * Ticket status codes: 1 while the ticket is online, 2 once it has been used.
 */
package co.renrinex.genie.android.helpers;

public class TicketTypes {
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_USED = 2;
}
