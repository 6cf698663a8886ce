package uk.ac.lanmevex.catwalk.test;

import uk.ac.lanmevex.catwalk.sym.Answer;

/**
 * Implements a holder for the answer enumeration type.
 *
 */
public class AnswerBox {
    /**
     * Sets an internal enumeration type.
     *
     * @param value the input answer
     * @return this box
     */
    public AnswerBox setAnswer(Answer value)
    {
        this.answer = value;
        // Returns this box rather than the value, so calls can be chained.
        return this;
    }

    
    /**
     * Gets the internal enumeration type.
     *
     * @return the internal answer
     */
    public Answer getAnswer()
    {
        // Null until setAnswer is called; null is also accepted as input.
        return answer;
    }

    /**
     * The internal answer enumeration type -- a reference is used to denote an enum value
     */
    private Answer answer;
}
