/*
 * Turns a lettered grid square, optionally refined by a digit pair, two sub-square letters and
 * tail digits, into a box or point through one of four coordinate operations. onChar and onInteger
 * fill instance fields in arrival order, with -1 and '\0' marking unread slots. parseLocation then
 * picks the operation and base corner from the first letter. buildRect narrows that square step by
 * step: the pair selects an 800 by 500 cell, the letters a 100-unit sub-square, and the tails a
 * 10-unit and then a 1-unit position.
 */
package app.landmarks;

import java.io.StringReader;

public class GridSquareParser2
	extends GridFormatBase
	implements ParserListener
{
	private Parser lexer = null;
	private char gridLetter;
	private long eastingValue, northingValue;
	private int eastingPrecision, northingPrecision;
	private char squareCol, squareRow;
	private long eastingTail, northingTail;
	private int eastingTailPrecision, northingTailPrecision;
	/**
	 * grid1 serves letters found in GridSquareLetters, grid2 serves X and Y, grid3 serves Z and
	 * grid4 serves S.
	 */
	private final CoordinateOperation grid1, grid2, grid3, grid4;

	public GridSquareParser2(
		ParserFactory service,
		CoordinateOperation grid1,
		CoordinateOperation grid2,
		CoordinateOperation grid3,
		CoordinateOperation grid4
	) {
		super(service);
		this.gridLetter = '\0';
		this.eastingValue = -1;
		this.northingValue = -1;
		this.eastingPrecision = 0;
		this.northingPrecision = 0;
		this.squareCol = '\0';
		this.squareRow = '\0';
		this.eastingTail = -1;
		this.northingTail = -1;
		this.eastingTailPrecision = 0;
		this.northingTailPrecision = 0;
		this.grid1 = grid1;
		this.grid2 = grid2;
		this.grid3 = grid3;
		this.grid4 = grid4;
	}

	/**
	 * Returns c's position within the first row of GridSquareLetters.letters that holds it, which
	 * acts as the column; rowIndex returns which row that is, and both return -1 when no row
	 * contains c.
	 */
	private int letterIndex(char c) {
		for (char[] r : GridSquareLetters.letters) {
			for (int i = 0, n = r.length; i < n; ++i) {
				if (c == r[i]) {
					return i;
				}
			}
		}
		return -1;
	}

	private int rowIndex(char c) {
		int i = 0;
		for (char[] r : GridSquareLetters.letters) {
			for (char cc : r) {
				if (c == cc) {
					return i;
				}
			}
			++i;
		}
		return -1;
	}

	@Override
	public synchronized Entity parseLocation(String text){
		try {
			this.lexer = new Parser(this);
			this.lexer.parse(new StringReader(StringUtils.upperCase(text)));
			if (this.gridLetter != '\0') {
				// S, X, Y and Z bypass the letter table and use fixed base corners.
				if (gridLetter == 'S') {
					return buildRect(grid4, text, 10000.0,
							2894000.0, 80000);
				}
				if (gridLetter == 'Z') {
					double extraNorth = 10000.0;
					// Z's base easting rises from 10000 to 90000 when the first resolved pair
					// value is below 50; for example, 37 gives 90000 while 62 keeps 10000.
					if (eastingValue >= 0) {
						long[] resPair =
							gridResolutionPair(eastingValue,
									eastingPrecision, northingValue,
									northingPrecision, 2);
						if (resPair != null) {
							if (((int)resPair[0]) < 50) {
								extraNorth += 80000.0;
							}
						}
					}
					return buildRect(grid3, text,
							extraNorth, 2675800.0, 160000);
				}
				if (gridLetter == 'X') {
					return buildRect(grid2, text, 275000.0, 2614000.0, 80000);
				}
				if (gridLetter == 'Y') {
					return buildRect(grid2, text, 275000.0, 2564000.0, 80000);
				}
				// For example, a letter at position 2 of row index 1 gives base easting 90000 +
				// 2*80000 = 250000 and base northing 2400000 + 50000 = 2450000.
				int colIndex = letterIndex(gridLetter);
				int rowIndex = rowIndex(gridLetter);
				if (colIndex < 0 || rowIndex < 0) {
					return null;
				}
				return buildRect(grid1, text, 90000 + colIndex * 80000,
						2400000 + rowIndex * 50000, 80000);
			}
		} catch (Throwable t) {
			AppLog.logSilentConcern(this, "fromLocationString", AppLog
				.describe(t));
		}
		return null;
	}

	/**
	 * Re-splits tail digits that arrived as one integer, choosing the branch by
	 * eastingTailPrecision. With precision 0, 1234 becomes 12 and 34. With precision 1, 123 is
	 * padded to "0123" and gives 1 and 23. With 2 or 3 the value moves to northingTail and
	 * eastingTail becomes 0, and with 4 both become 0.
	 */
	private void splitDigits() {
		if (eastingTailPrecision == 4) {
			northingTail = 0;
			northingTailPrecision = 1;
			eastingTail = 0;
			eastingTailPrecision = 1;
		} else if (eastingTailPrecision == 3) {
			northingTail = eastingTail;
			northingTailPrecision = 1;
			eastingTail = 0;
			eastingTailPrecision = 1;
		} else if (eastingTailPrecision == 2) {
			northingTail = eastingTail;
			northingTailPrecision = 0;
			eastingTail = 0;
			eastingTailPrecision = 1;
		} else if (eastingTailPrecision == 1) {
			// split eastingTail into its two components
			String avt = "0" + Long.toString(eastingTail);
			eastingTail = Long.parseLong(avt.substring(0, 2));
			eastingTailPrecision = 1;
			northingTail = Long.parseLong(avt.substring(2));
			northingTailPrecision = 0;
		} else if (eastingTailPrecision == 0) {
			// split eastingTail into its two components
			String avt = Long.toString(eastingTail);
			eastingTail = Long.parseLong(avt.substring(0, 2));
			eastingTailPrecision = 0;
			northingTail = Long.parseLong(avt.substring(2));
			northingTailPrecision = 0;
		}
	}

	/**
	 * Each nesting level returns the most precise shape it reaches and falls back outward: a box
	 * for the base square, for the 800 by 500 cell or for the 100-unit sub-square, or a point once
	 * the tails resolve.
	 */
	private Entity buildRect(CoordinateOperation grid, String text, double baseEasting,
							 double baseNorthing, int baseSquareSize) {
		if (this.eastingValue >= 0) {
			long resPair[] = gridResolutionPair(eastingValue, eastingPrecision, northingValue,
					northingPrecision, 2);
			if (resPair != null) {
				int easting1 = (int)resPair[0];
				int northing1 = (int)resPair[1];
				if (easting1 >= 0 && easting1 < 100 && northing1 >= 0 && northing1 < 100) {
					// For example, pair (12, 34) on base (90000, 2400000) gives an inner cell
					// whose west edge is 99600 and south edge is 2417000.
					double innerWestEasting = baseEasting + (easting1 * 800);
					double innerSouthNorthing = baseNorthing + (northing1 * 500);
					if (this.squareCol != '\0' && this.squareRow != '\0') {
						int vtCol = squareCol - 'A';
						int vtRow = squareRow - 'A';
						// Column letters A-H (8 * 100 = 800) and row letters A-E (5 * 100 = 500)
						// tile the inner cell exactly.
						if (vtCol >= 0 && vtCol < 8 && vtRow >= 0 && vtRow < 5) {
							double newWestEasting = innerWestEasting + (vtCol * 100);
							double newSouthNorthing = innerSouthNorthing + (vtRow * 100);
							if (this.eastingTail >= 0) {
								// The tail length is its digit count plus the reported precision;
								// only totals of 2 or 4 are refined, and a total of 4 is split
								// into two tails first.
								int eastPrecision = Long.toString(eastingTail).length() + eastingTailPrecision;
								if (eastPrecision == 4 || eastPrecision == 2) {
									if (eastPrecision == 4) {
										eastPrecision = 1;
										splitDigits();
									}
									// The tail is resolved alone, with northing -1 and one digit,
									// and the two results are read as column and row digits that
									// each select a 10-unit strip.
									resPair =
											gridResolutionPair(eastingTail, eastingTailPrecision, -1L,
													0, 1);
									if (resPair != null) {
										int ptdCol = (int) resPair[0];
										int ptdRow = (int) resPair[1];
										if (ptdCol >= 0 && ptdCol < 10 && ptdRow >= 0
												&& ptdRow < 10) {
											newWestEasting += (ptdCol * 10);
											newSouthNorthing += (ptdRow * 10);
											if (this.northingTail >= 0) {
												resPair =
														gridResolutionPair(northingTail,
																northingTailPrecision, -1L,
																0, 1);
												if (resPair != null) {
													ptdCol = (int) resPair[0];
													ptdRow = (int) resPair[1];
													if (ptdCol >= 0 && ptdCol < 10 && ptdRow >= 0
															&& ptdRow < 10) {
														// For example, strips (3, 7) and a second tail
														// giving (2, 5) put the point 32.5 east and 75.5
														// north of the sub-square corner.
														return projectPoint(grid, null,
                                                                newWestEasting + ptdCol + 0.5, newSouthNorthing + ptdRow + 0.5);
													}
												}
											}
											// Without a usable second tail, the point is the
											// centre of the 10-unit cell.
											return projectPoint(grid, null, newWestEasting + 5.0, newSouthNorthing + 5.0);
										}
									}
								}
							}
							return buildBox(grid, null, newWestEasting,
									newSouthNorthing + 100.0, newWestEasting + 100.0,
									newSouthNorthing, text);
						}
					}
					return buildBox(grid, null, innerWestEasting,
							innerSouthNorthing + 500.0, innerWestEasting + 800.0,
							innerSouthNorthing, text);
				}
			}
		}
		// With no digits, the box spans baseSquareSize east and a fixed 50000 north of the base
		// corner.
		return buildBox(grid, null, baseEasting, baseNorthing + 50000.0, baseEasting + baseSquareSize, baseNorthing, text);
	}

	@Override
	public void onStart() {
		this.gridLetter = '\0';
		this.eastingValue = -1;
		this.eastingPrecision = 0;
		this.northingValue = -1;
		this.northingPrecision = 0;
		this.squareCol = '\0';
		this.squareRow = '\0';
		this.eastingTail = -1;
		this.eastingTailPrecision = 0;
		this.northingTail = -1;
		this.northingTailPrecision = 0;
	}

	@Override
	public void onChar(char value) {
		if (!isGridChar(value)) {
			return;
		}
		// Letters arrive in this order: square letter, then sub-square column, then row; any later
		// letters are ignored.
		if (this.gridLetter == '\0') {
			this.gridLetter = Character.toUpperCase(value);
		} else if (squareCol == '\0') {
			this.squareCol = Character.toUpperCase(value);
		} else if (this.squareRow == '\0') {
			this.squareRow = Character.toUpperCase(value);
		}
	}

	@Override
	public void onInteger(long value, int precision) {
		if (this.eastingValue < 0) {
			this.eastingValue = value;
			this.eastingPrecision = precision;
		} else if (squareCol == '\0') {
			if (northingValue < 0) {
				this.northingValue = value;
				this.northingPrecision = precision;
			}
		} else if (eastingTail < 0) {
			this.eastingTail = value;
			this.eastingTailPrecision = precision;
		} else if (northingTail < 0) {
			this.northingTail = value;
			this.northingTailPrecision = precision;
		}
	}

	@Override
	public void onNumber(double value) {
		// no-op
	}

	@Override
	public void onEnd() {
		// no-op
	}
}
