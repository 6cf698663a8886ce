package uk.ac.lanmevex.catwalk.test;

// SUMMARY:  state hierarchy and   exceptions
/**
 * The ReservableBook class subclasses LoanableBook with a reservation borrower.
 *
 */
public class ReservableBook extends LoanableBook{
    /**
     * Issues the book to a borrower, as necessary
     * cancelling the borrower's prior reservation if any.
     */
    @Override // (LoanableBook)
    public void issue(Borrower person)
        throws NullPointerException, IllegalStateException
    {
        if (person == null) {
            throw new NullPointerException("null person");
        }
        // With no reservation, issuing follows LoanableBook's rules unchanged.
        if (this.requester == null) {
            super.issue(person);
        } else {
            // Only the requester may take a reserved book; anyone else is refused.
            if (!(this.requester.equals(person))) {
                throw new IllegalStateException("reserved for another");
            }
            // The reservation is cleared only once super.issue has lent the book, so it stays
            // while the book is lent to someone else.
            super.issue(person);
            this.cancel();
        }
    }

    /**
     * Reserves the book on behalf of a given requester; reserving again
     * for the same requester has no effect.
     */
    public void reserve(Borrower person)
        throws NullPointerException, IllegalStateException
    {
        if (person == null) {
            throw new NullPointerException("null person");
        }
        if (this.requester == null) {
            // The current holder cannot reserve the book. With no borrower, equals(null) is false,
            // so any person may reserve.
            if (person.equals(this.borrower)) {
                throw new IllegalStateException("already on loan");
            } else {
                this.requester = person;
            }
        } else {
                // Reserving again for the same requester changes nothing; a second requester is
                // refused.
                if (!(this.requester.equals(person))) {
                throw new IllegalStateException("already reserved");
            }
        }
    }

    /**
     * Cancels the book's current reservation, if any.
     */
    public void cancel()
    {
        this.requester = null;
    }

    /**
     * Finds the book's requesting borrower, if any.
     *
     * @return the current requester if any, else null
     */
    public Borrower getRequester()
    {
        return this.requester;
    }

    /**
     * Tests whether the book is reserved.
     *
     * @return Whether the book is requested
     */
    public boolean isReserved()
    {
        if (this.requester != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The current requester, if any.
     */
    private Borrower requester = null;
}
