package com.belrimex.drink.data.bean;

import java.util.List;

/**
 * The client's e-tickets (ticket/get-client-eticket-list) read with xUtils.
 */
public class TicketList extends BaseEntity<List<Ticket>> {
}
