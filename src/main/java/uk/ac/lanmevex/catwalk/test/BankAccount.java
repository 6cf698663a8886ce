package uk.ac.lanmevex.catwalk.test;

// SUMMARY: State   management  example
/**
 * The state-based bank account class emulates a simple monetary investment account.
 *
 */
public class BankAccount {

    /**
     * Creates a closed account defaulting to zero balance.
     */
    public BankAccount()
    {
        // Every account starts CLOSED; open() must be called before any balance operation.
        this.status = Status.CLOSED;
        this.balance = 0.0f;
    }

    /**
     * Opens an already created account to start transactions.
     *
     * @exception IllegalStateException if the account is already opened
     */
    public void open()
        throws IllegalStateException
    {
        // Only a CLOSED account can be opened; opening an EMPTY or ACTIVE account throws.
        if (this.status != Status.CLOSED) {
            throw new IllegalStateException("Account already opened");
        }
        this.status = Status.EMPTY;
    }

    /**
     * Deactivates an opened account, perhaps to transfer the balance elsewhere.
     *
     * @exception IllegalStateException if the account is closed or not empty
     */
    public void close()
        throws IllegalStateException
    {
        if (this.status == Status.CLOSED) {
            throw new IllegalStateException("Account is closed");
        }
        // An ACTIVE account holds a positive balance and must be withdrawn to zero before closing.
        if (this.status != Status.EMPTY) {
            throw new IllegalStateException("Account not empty");
        }
        this.status = Status.CLOSED;
    }

    /**
     * Gets current account balance in pounds sterling.
     *
     * @exception IllegalStateException if the account is closed
     */
    public float getBalance()
        throws IllegalStateException
    {
        if (this.status == Status.CLOSED) {
            throw new IllegalStateException("Account is closed");
        }
        return this.balance;
    }

    /**
     * Adds a specified sum to the account balance in pounds sterling.
     *
     * @param amount the amount to be credited
     * @exception    IllegalArgumentException if the amount is negative
     * @exception    IllegalStateException if the account is closed
     */
    public void deposit(float amount)
        throws IllegalStateException, IllegalArgumentException
    {
        if (this.status == Status.CLOSED) {
            throw new IllegalStateException("Account is closed");
        }
        if (amount < 0) {
            throw new IllegalArgumentException("Bad deposit amount "+amount);
        }
        // Rounds to whole pence to drop float error: 0.10 plus 0.20 gives 30 pence, stored as 0.3.
        int pence = Math.round((this.balance + amount)*100f);
        // Status tracks the balance: zero pence is EMPTY, positive is ACTIVE. A zero deposit
        // leaves an empty account EMPTY.
        this.status = (pence > 0) ? Status.ACTIVE : Status.EMPTY;
        this.balance = pence/100f;
    }

    /**
     * Removes a specified sum from the account balance in pounds sterling.
     *
     * @param amount the amount to be debited
     * @exception    IllegalArgumentException if the amount is negative
     * @exception    IllegalStateException if the amount is too big or the account is closed
     */
    public void withdraw(float amount)
    {
        if (this.status == Status.CLOSED) {
            throw new IllegalStateException("Account is closed");
        }
        if (amount < 0) {
            throw new IllegalArgumentException("Bad withdraw amount "+amount);
        }
        // Compared before rounding, so an amount even a fraction of a penny above the balance is
        // refused.
        if (amount > balance) {
            throw new IllegalStateException("Insufficient balance "+balance);
        }

        // The result cannot be negative here, so the account becomes EMPTY only at exactly zero
        // pence.
        int pence = Math.round((this.balance - amount)*100f);
        this.status = (pence > 0) ? Status.ACTIVE : Status.EMPTY;
        this.balance = pence/100f;
    }

    /**
     * The account status.
     */
    protected Status status;

    /**
     * The account balance in pounds.
     */
    protected float balance;
}
