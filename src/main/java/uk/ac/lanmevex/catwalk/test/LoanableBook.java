package uk.ac.lanmevex.catwalk.test;

// SUMMARY:  state management
/**
 * The LoanableBook class models a book that can be lent to one borrower.
 *
 */
public class LoanableBook {
    /**
     * Issues the book to a borrower, unless it is on loan to someone else.
     */
    public void issue(Borrower person)
        throws NullPointerException, IllegalStateException
    {
        if (person == null) {
            throw new NullPointerException("null person");
        }
        // The first issue records the borrower.
        if (this.borrower == null) {
            this.borrower = person;
        } else {
            // Reissuing to an equal borrower changes nothing; a different borrower is refused
            // until discharge.
            if (!(this.borrower.equals(person))) {
                throw new IllegalStateException("already on loan");
            }
        }
    }

    /**
     * Discharges the book from its current borrower if any, else does nothing.
     */
    public void discharge()
    {
        // When the book is not on loan, this leaves it unchanged.
        this.borrower = null;
    }

    /**
     * Finds the book's current borrower, if any.
     *
     * @return the current borrower if any, else null
     */
    public Borrower getBorrower()
    {
        return this.borrower;
    }

    /**
     * Tests whether the book is on active loan.
     *
     * @return Whether the book is lent out
     */
    public boolean isOnLoan()
    {
        if (this.borrower != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The current borrower, if any.
     */
    protected Borrower borrower = null;
}
