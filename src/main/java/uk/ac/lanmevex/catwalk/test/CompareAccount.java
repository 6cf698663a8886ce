package uk.ac.lanmevex.catwalk.test;

// SUMMARY:  account comparison sample
/**
 * A bank account that can be compared with other accounts by balance.
 *
 */
public class CompareAccount extends BankAccount {
  
    /**
     * Creates a zero-balance account.
     */
    public CompareAccount() {
        // Leaves the account CLOSED, as BankAccount does.
        super();
    }
    
    /**
     * Creates an account preset to a given balance.
     * 
     * @param initial the supplied balance
     * @exception    IllegalArgumentException if the amount is negative
     */
    public CompareAccount(float initial) {
        // The implicit super() has already set CLOSED; the lines below replace that status.
        if (initial < 0) {
            throw new IllegalArgumentException("Bad initial balance "+initial);
        }
        final int pence = Math.round(initial*100f);
        // A preset account is open at once: zero pence gives EMPTY, anything more gives ACTIVE.
        this.status = (pence == 0) ? Status.EMPTY : Status.ACTIVE;
        this.balance = pence/100f;
    }

    /**
     * Tests whether another account is equal to this one.
     *
     * @return whether the other object is an equivalent account
     */
    @Override // (java.lang.Object)
    public boolean equals(Object object)
    {
        if (object instanceof CompareAccount) {
            final CompareAccount account = (CompareAccount) object;
            // Compares whole pence and ignores status, so balances of 1.004 and 1.0 are equal.
            return (Math.round(this.balance*100f) ==
                    Math.round(account.balance*100f));
        } else {
            return false;
        }
    }

    /**
     * Returns a hash code derived from the balance in pence.
     *
     * @return the object hash code
     */
    @Override // (java.lang.Object)
    public int hashCode()
    {
        // Uses the same pence value as equals, so equal accounts hash equally.
        return Math.round(this.balance*100f);
    }
}
