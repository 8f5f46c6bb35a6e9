/*
 * Loads and saves the track statistics filter settings in a PrefStore. Keys not found fall back to
 * the DEFAULT values. Both methods use the same six keys, so renaming one in only one place stops
 * saved values from being read back.
 */
package app.landmarks;

public class StatsPreferences extends FilterSettings
{
	public void loadStats(PrefStore opts)
	{
		setUseBaroEle(opts.getBoolean("Lds_Sts_Ele_Baro",DEFAULT.isUseBaroEle()));
		setIncSegGaps(opts.getBoolean("Lds_Sts_Int_Seg",DEFAULT.isIncSegGaps()));
		setNrType(opts.getInt("Lds_Stats_Smth",DEFAULT.getNrType()));		
		setBreaksThreshold(opts.getInt("Lds_Sts_Brk_Thr",DEFAULT.getBreaksThreshold()));
		setUserWeight(opts.getInt("Lds_Sts_Usr_Wgt",DEFAULT.getUserWeight()));
		setMovingThreshold(opts.getFloat("Lds_Sts_Move_Thr",DEFAULT.getMovingThreshold()));
	}

	public void saveStats(PrefStore opts)
	{
		opts.putBoolean("Lds_Sts_Ele_Baro",isUseBaroEle());
		opts.putBoolean("Lds_Sts_Int_Seg",isIncSegGaps());
		opts.putInt("Lds_Stats_Smth",getNrType());
		opts.putInt("Lds_Sts_Brk_Thr",getBreaksThreshold());
		opts.putInt("Lds_Sts_Usr_Wgt",getUserWeight());
		opts.putFloat("Lds_Sts_Move_Thr",getMovingThreshold());
	}
}
