package uk.ac.lanmevex.catwalk.test;

// SUMMARY: multi-dimensional arrays
/**
 * The ChessBoard models an 8 x 8 board for strategy games such as chess.
 *
 */
public class ChessBoard {

    /**
     * Create an empty board of size 8 x 8.
     * 
     * @param length the chessboard length
     * @param width  the chessboard width
     * @exception IllegalArgumentException if an argument is not 8
     */
    public ChessBoard(int length, int width)
    {
        // Both dimensions must be exactly 8. Length is checked first, so a bad length is reported
        // even when width is also bad.
        if (length != 8) {
            throw new IllegalArgumentException("bad chessboard length: "+ length);
        }
        if (width != 8) {
            throw new IllegalArgumentException("bad chessboard width: "+ width);
        }
        this.length = length;
        this.width = width;
        // The first index is x, over the length, and the second is y, over the width; both run
        // 0..7.
        this.board = new Object[length][width];
    }

    /**
     * Places a piece on an empty square.
     * Throws array index out of bounds exception when off any edge.
     *
     * @param piece the supplied piece
     * @param x the x square coordinate
     * @param y the y square coordinate
     */
    public void place(Object piece, int x, int y)
    {
        // Null is refused because a null slot marks an empty square.
        if (piece == null) {
            throw new NullPointerException("placing null piece");
        }
        // An index outside 0..7 throws ArrayIndexOutOfBoundsException here. An occupied square is
        // never overwritten.
        if (this.board[x][y] != null) {
            throw new IllegalStateException("square x="+x+", y="+y+" is occupied");
        }
        this.board[x][y] = piece;
    }

    /**
     * Tests whether the square is occupied by a piece.
     * Throws array index out of bounds exception when off any edge.
     *
     * @param x the x square co-ordinate
     * @param y the y square co-ordinate
     * @return true if the square is occupied
     */
    public boolean isOccupied(int x, int y)
    {
        if (this.board[x][y] != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The chessboard length.
     */
    int length;

    /**
     * The chessboard width.
     */
    int width;

    /**
     * The chessboard array.
     */
    Object[][] board;
}
