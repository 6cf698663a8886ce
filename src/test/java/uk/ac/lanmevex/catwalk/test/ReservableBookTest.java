/*
 * Checks on ReservableBook that a borrower who reserved a lent book cannot be issued it while the
 * holder keeps it, and that issuing it to them after discharge clears the reservation.
 */
package uk.ac.lanmevex.catwalk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The reservation rules of the sample book that the walks explore.
 */
public class ReservableBookTest {

	@Test
	public void theRequesterKeepsTheReservationUntilTheBookIsLent() {
		ReservableBook book = new ReservableBook();
		Borrower holder = new Borrower("Ann");
		Borrower requester = new Borrower("Bob");
		book.issue(holder);
		book.reserve(requester);
		try {
			book.issue(requester);
			fail();
		} catch (IllegalStateException ex) {
			assertEquals(requester, book.getRequester());
		}
		book.discharge();
		book.issue(requester);
		// Issuing to the requester clears the reservation and makes them the borrower.
		assertFalse(book.isReserved());
		assertEquals(requester, book.getBorrower());
	}
}
