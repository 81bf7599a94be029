/*
 * Reads and writes football match rows in SQLite through the inherited database handle, returning
 * Cursors for lookups and ids or row counts for writes. The simple lookups and all writes use the
 * matches table named by TABLE_NAME and the COL_ constants. The list, betting and goal-score
 * queries instead read a Match table and fetch team names from Team, and countries from Country,
 * with correlated subqueries keyed by hometeamId and awayteamId. Every query method follows one
 * pattern: build the SQL, run rawQuery, print any SQLiteException and leave the cursor null, then
 * move a non-empty cursor to its first row. insertMatchList ties these together by looking up each
 * match with getMatchIdByTeamId and then choosing updateMatch or a plain insert.
 */
package fentetia.bitstech.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

import java.util.List;

import fentetia.bitstech.model.Match;

public class MatchDAO extends BaseDAO{
	
	public static final String TAG = "MatchDAO";
	/**
	 * Used by the SELECT * lookups, getMatchIdByTeamId and every insert, update and delete; the
	 * joined queries name Match, Team and Country directly instead.
	 */
	public static final String TABLE_NAME="matches";
	/*
	 *  Column Names
	 * */
	public static final String COL_MATCH_ID = "_id";
	public static final String COL_MATCH_SID = "sid";
	/**
	 * Together with the home and away team ids, this start time is the key insertMatchList uses to
	 * decide whether a match row already exists.
	 */
	public static final String COL_ST_MATCH_TIME = "st_match_time";
    public static final String COL_MATCH_TIME = "match_time";
	public static final String COL_TERM_ID = "term_id";
	public static final String COL_LEAGUE_ID = "league_id";
	public static final String COL_HOMETEAM_ID = "hometeam_id";
	public static final String COL_AWAYTEAM_ID = "awayteam_id";
	public static final String COL_HOMEGOAL = "homegoal";
	public static final String COL_AWAYGOAL = "awaygoal";
	public static final String COL_BODY_ODD = "body_odd";
	public static final String COL_BODY_ODD_UNIT = "body_odd_unit";
	public static final String COL_GP_ODD = "gp_odd";
	public static final String COL_GP_ODD_UNIT = "gp_odd_unit";
	public static final String COL_IS_HOME_UP = "is_home_up";
	public static final String COL_IS_ONLY_PAID_USER = "is_only_paid_user";
	public static final String COL_IS_FINISH = "is_finish";
	public static final String COL_HOMETEAM_ENG_NAME = "hometeam_eng_name";
	public static final String COL_AWAYTEAM_ENG_NAME = "awayteam_eng_name";
    public static final String COL_AWAYTEAM_MYAN_NAME = "awayteam_myan_name";
    public static final String COL_HOMETEAM_MYAN_NAME = "hometeam_myan_name";
    public static final String COL_LEAGUE_ENG_NAME = "league_eng_name";
    public static final String COL_LEAGUE_MYAN_NAME = "league_myan_name";
	
	
	
	/**
	 * Kept only so deleteMatchById can show toasts.
	 */
	Context context;
	public MatchDAO(Context context) {
		super(context);
		this.context=context;
		
	}

	/*
	 * Get Match Information by Match ID
	 * */
	public Cursor getMatchByLeagueID(int leagueId)
	{
		// Returns every matches row for the league. The caller owns the cursor and must close it.
		// It is null if the query threw, positioned on the first row when rows exist, and left
		// before the first row when empty, so callers should check getCount() before reading.
		Cursor c=null;
		String strSQL="SELECT * FROM " + TABLE_NAME +
						" WHERE " + COL_LEAGUE_ID + "=" + leagueId + ";";
		
		try{
			c =database.rawQuery(strSQL, null);
		}catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		
		if(c!=null && c.getCount()>0)
		{
			c.moveToFirst();
		}
		
		return c;		
	}
	/**
	 * For each Match row in the term, six correlated subqueries look up the English, net and
	 * Myanmar names of the home and away teams in Team; a team id with no Team row yields null
	 * names. sorting picks the order: "league" gives leagueId ascending, "time" gives newest first
	 * by date then time, and any other value gives oldest first. For example, sorting "" lists a
	 * 10:00 match before a 15:00 match on the same date.
	 */
	public Cursor getMatchListByTermId(long termId,String sorting)
	{
		Cursor c=null;
		String strSQL="Select M."+MatchDAO.COL_MATCH_ID+",M.hometeamId hometeamId,"+
				"(Select teamname_eng From Team T Where "+
				"T._id=M.hometeamId) as hometeamNameEng,"+
				"(Select teamname_net from Team T where "+
				"T._id=M.hometeamId) as netHomeName,"+
				"(Select teamname_myan From Team T Where "+
				"T._id=M.hometeamId) as hometeamNameMyan, "+
				"M.awayteamId,(Select teamname_eng From Team T where "+
				"T._id=M.awayteamId) as awayteamNameEng,"+
				"(Select teamname_net from Team T where "+
				"T._id=M.awayteamId) as netAwayName, (Select teamname_myan From Team"+
				" T where T._id=M.awayteamId) as awayteamNameMyan, M.bodyodd, "+
				"M.bodyoddUnit,M.goaltotalodd,"+
				"M.goaltotaloddUnit,M.time"+
				",M.date,M.homeup,M.termId,M.leagueId From "+
				"Match M Where M.termId="+termId;
        if(sorting!="" && sorting.equals("league")){
            strSQL+= " Order By M.leagueId asc;";
        }
        else if(sorting!="" && sorting.equals("time")){
            strSQL+= "  Order By M.date desc,M.time desc;";
        }
        else{
            strSQL+= "  Order By M.date asc,M.time asc;";
        }
		try{
			c =database.rawQuery(strSQL, null);
		}catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		
		if(c!=null && c.getCount()>0)
		{
			c.moveToFirst();
		}
		
		return c;
	}
	/**
	 * Same cursor contract as getMatchByLeagueID, filtered on the term_id column of the matches
	 * table.
	 */
	public Cursor getMatchByTermID(int termId)
	{
		Cursor c=null;
		String strSQL="SELECT * FROM " + TABLE_NAME +
						" WHERE " + COL_TERM_ID + "=" + termId + ";";
		
		try{
			c =database.rawQuery(strSQL, null);
		}catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		
		if(c!=null && c.getCount()>0)
		{
			c.moveToFirst();
		}
		
		return c;		
	}
	
	/**
	 * A match appears once even when teamId is both its home and away side, because the two tests
	 * are joined by OR in one WHERE clause.
	 */
	public Cursor getMatchByTeamId(int teamId)
	{
		Cursor c=null;
		String strSQL="SELECT * FROM " + TABLE_NAME +
						" WHERE " + COL_HOMETEAM_ID + "=" + teamId +
								" OR " + COL_AWAYTEAM_ID + "=" + teamId + ";";
		
		try{
			c =database.rawQuery(strSQL, null);
		}catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		
		if(c!=null && c.getCount()>0)
		{
			c.moveToFirst();
		}
		
		return c;		
	}

    /**
     * A short list for picking a match to bet on: only the id and the two English team names for
     * each Match row of the term.
     */
    public Cursor getMatchNameListForBet(long termId)
    {
        Cursor c=null;
        String strSQL= "Select M."+MatchDAO.COL_MATCH_ID + " as _id," +
                "(select teamname_eng from team t where t._id=M.hometeamId) as hometeam," +
                " (select teamname_eng from team t where t._id=M.awayteamId) as awayteam " +
                "From match M where M.termId=" + termId ;
        try{
            c =database.rawQuery(strSQL, null);

        }catch(SQLiteException e)
        {
            e.printStackTrace();
        }

        if(c!=null && c.getCount()>0)
        {
            c.moveToFirst();
        }
        return c;

    }
    /**
     * Both termId and matchId must match, so the cursor holds at most the rows with that id inside
     * the term; a match that belongs to another term gives an empty cursor.
     */
    public Cursor getMatchItemForBet(long termId,long matchId)
    {
        Cursor c=null;
        String strSQL="Select M."+MatchDAO.COL_MATCH_ID + " as _id," +
                "M.hometeamId,"+"M.awayteamId,"+
                "M."+MatchDAO.COL_AWAYGOAL + "," +"M."+MatchDAO.COL_HOMEGOAL + "," +
                "(select teamname_eng from team t where t._id=M.hometeamId) as hometeam, " +
                "(select teamname_eng from team t where t._id=M.awayteamId) as awayteam" +
                ","+"M.bodyodd,"+"M.bodyoddUnit,"+
                "M.goaltotalOdd,"+"M.goaltotalOddUnit,"+
                "M.homeup "+
                "From match M where M.termId=" + termId +
                " and M."+MatchDAO.COL_MATCH_ID+"="+matchId;
        try{
            c =database.rawQuery(strSQL, null);

        }catch(SQLiteException e)
        {
            e.printStackTrace();
        }

        if(c!=null && c.getCount()>0)
        {
            c.moveToFirst();
        }
        return c;

    }

    /**
     * Looks the match up by id alone and adds English team names, goals, odds, date, time, homeup,
     * isend and termId; team names are null when Team has no row for the id.
     */
    public Cursor getMatchById(long matchId)
    {
        Cursor c=null;
        String strSQL= "Select M."+MatchDAO.COL_MATCH_ID+" _id, "+
                "M.leagueId leagueId,M.hometeamId, "+
                "(Select teamname_eng from Team where "+
                "_id=M.hometeamId) as hometeamName, M.awayteamId,"+
                "(Select teamname_eng from Team where "+
                "_id=M.awayteamId) as awayteamName, "+
                "M."+MatchDAO.COL_HOMEGOAL+",M."+MatchDAO.COL_AWAYGOAL+"," +
                "M.bodyodd,M.bodyoddUnit," +
                "M.goaltotalodd,M.goaltotaloddunit," +
                " M.date,M.time,M.homeup,M.isend,M.termId " +
                "From Match M Where M."+MatchDAO.COL_MATCH_ID+"="+matchId+";";
        try{
            c =database.rawQuery(strSQL, null);

        }catch(SQLiteException e)
        {
            e.printStackTrace();
        }
        if(c!=null && c.getCount()>0)
        {
            c.moveToFirst();
        }
        return c;

    }
    /**
     * Despite the name, the filter is termId, so this returns every Match row of the term with
     * goals, isend, countryId and the net form of both team names.
     */
    public Cursor getMatcheForGoalScoreById(long termId)
    {
        String strSQL="Select M."+MatchDAO.COL_MATCH_ID+", M.hometeamId, M.awayteamId,"+
                "M."+MatchDAO.COL_HOMEGOAL+",M."+MatchDAO.COL_AWAYGOAL+", "+
                "(Select T.teamname_net From Team T where T."+TeamDAO.COL_TEAM_ID+"=M."+
                "hometeamId) As hometeamName, "+
                "(Select T.teamname_net From Team T where T."+TeamDAO.COL_TEAM_ID+"=M."+
                "awayteamId)  As awayteamName"+
                ", M.isend,M.termId,M.countryId From Match"+
                " M where M.termId="+termId;
        Cursor c=null;
        try{
            c=database.rawQuery(strSQL, null);
        }catch(SQLiteException e)
        {
            e.printStackTrace();
        }
        if(c!=null && c.getCount()>0)
        {
            c.moveToFirst();
        }

        return c;

    }

    /**
     * The inner query groups the term's Match rows by countryId so each country appears once, then
     * joins Country on _id. Each row carries the Country columns plus the columns of one match of
     * that country, and matches with no Country row drop out.
     */
    public Cursor getCountryNameListForMatch(long termId)
    {
        Cursor c=null;
        String strSQL= "Select * from Country C  Inner join (select * from match "+
                " where termId="+termId +" group by countryId) M "+
                " On M.countryId=C._id;";
        try{
            c =database.rawQuery(strSQL, null);

        }catch(SQLiteException e)
        {
            e.printStackTrace();
        }

        if(c!=null && c.getCount()>0)
        {
            c.moveToFirst();
        }
        return c;

    }

	/*
	 * Get Match Information
	 * */
	public Cursor getMatchList()
	{
		// Returns every row of matches, in no set order, under the same cursor contract as the
		// other lookups.
		Cursor c=null;
		String strSQL="SELECT * FROM " + TABLE_NAME + ";";
		
		try{
			c =database.rawQuery(strSQL, null);
		}catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		
		if(c!=null && c.getCount()>0)
		{
			c.moveToFirst();
		}
				
		return c;
	}
	
	/*
	 * Get Match list match date
	 * */
	public Cursor getMatchList(String Date)
	{
		// The date is bound as a parameter and compared as text, and results are ordered by
		// leagueId. String.valueOf turns a null Date into the text "null", so a null argument
		// matches only rows whose date is that text.
		Cursor c=null;
		String strSQL="SELECT * FROM " + TABLE_NAME + 
						" WHERE date=?" + 
						" ORDER BY leagueId;";
		
		try{
			c =database.rawQuery(strSQL, new String[] {String.valueOf(Date)});
		}catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		
		if(c!=null && c.getCount()>0)
		{
			c.moveToFirst();
		}
				
		return c;		
	}
	
	/*
	 * Get Match id by hometeam_id, awayteam_id and match_time
	 * */
	public int getMatchIdByTeamId(Match match)
	{
		Cursor c=null;
		// Stays -1 when no row matches or the query throws; insertMatchList reads -1 as "not
		// stored yet".
		int matchid=-1;
		// A row matches only when its home team, away team and start time all match. Only the
		// first row's id is returned.
		String strSQL="SELECT * FROM " + TABLE_NAME + " WHERE " +
						COL_HOMETEAM_ID + "=? AND " +
						COL_AWAYTEAM_ID + "=? " +
						"AND " + COL_ST_MATCH_TIME +  "=?;";
		
		try{
			c =database.rawQuery(strSQL, new String[] {
					String.valueOf(match.getHometeam_id()),
					String.valueOf(match.getAwayteam_id()),
					String.valueOf(match.getSt_match_time())});
		}catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		
		if(c!=null && c.getCount()>0)
		{
			c.moveToFirst();
			matchid=c.getInt(c.getColumnIndexOrThrow(COL_MATCH_ID));
		}
		// Unlike the other lookups, this method reads the id itself, so it closes its own cursor
		// before returning.
		if(c!=null)
		{
			c.close();
		}
				
		return matchid;		
	}
	
	/*
	 * Insert Match Information
	 * */
	public long insertMatch(Match match)
	{
		// Writes every mapped column of the match. SQLiteDatabase.insert returns the new row id,
		// or -1 when the insert fails; result stays 0 only if an SQLiteException escapes insert.
		long result=0;
		
		ContentValues values=new ContentValues();
		values.put(COL_MATCH_SID, match.getSid());
		values.put(COL_LEAGUE_ID, match.getLeague_id());
		values.put(COL_HOMETEAM_ID, match.getHometeam_id());
		values.put(COL_AWAYTEAM_ID, match.getAwayteam_id());
		values.put(COL_TERM_ID, match.getTerm_id());
		values.put(COL_ST_MATCH_TIME, match.getSt_match_time());	
        values.put(COL_MATCH_TIME, match.getMatch_time());
		values.put(COL_HOMEGOAL, match.getHomegoal());
		values.put(COL_AWAYGOAL, match.getAwaygoal());
		values.put(COL_BODY_ODD, match.getBody_odd());
		values.put(COL_BODY_ODD_UNIT, match.getBody_odd_unit());
		values.put(COL_GP_ODD, match.getGp_odd());
		values.put(COL_GP_ODD_UNIT, match.getGp_odd_unit());
		values.put(COL_IS_HOME_UP, match.is_home_up());
		values.put(COL_IS_ONLY_PAID_USER, match.is_only_paid_user());
		values.put(COL_IS_FINISH, match.is_finish());
        values.put(MatchDAO.COL_HOMETEAM_ENG_NAME, match.getHometeam_eng_name());
        values.put(MatchDAO.COL_AWAYTEAM_ENG_NAME, match.getAwayteam_eng_name());
        values.put(MatchDAO.COL_LEAGUE_ENG_NAME, match.getLeague_eng_name());
        values.put(MatchDAO.COL_LEAGUE_MYAN_NAME, match.getLeague_myan_name());
        values.put(MatchDAO.COL_HOMETEAM_MYAN_NAME, match.getHometeam_myan_name());
        values.put(MatchDAO.COL_AWAYTEAM_MYAN_NAME, match.getAwayteam_myan_name());
		try{
			result = database.insert(TABLE_NAME, null, values);
		}catch(SQLiteException e)
		{
			e.printStackTrace();
		}
				
		return result;
	}
	
	
	/*
	 * Insert Match List 
	 * */
	public long insertMatchList(List<Match> matchList)
	{
		// Returns the outcome for the last match only: -1 for an empty list, an updated-row count
		// when the last match already existed, or a row id when it was inserted. For a list of two
		// where the first exists and the second is new, the result is the second match's new row
		// id.
		long result=-1;
		
		for(int i=0;i<matchList.size();i++)
		{
			Match match=matchList.get(i);
			int matchid=getMatchIdByTeamId(match);
			if(matchid!=-1)
			{
				// The found id is written back onto the caller's Match, so updateMatch targets
				// that row and the caller sees the stored id.
				match.setId(matchid);
				result=updateMatch(match);
				
			}else 
			{
				// A new row here gets only these seven columns. Unlike insertMatch, sid, term,
				// match time, odds units, flags and names stay at their column defaults.
				ContentValues values=new ContentValues();
				values.put(COL_LEAGUE_ID, match.getLeague_id());
				values.put(COL_HOMETEAM_ID, match.getHometeam_id());
				values.put(COL_AWAYTEAM_ID, match.getAwayteam_id());
				values.put(COL_HOMEGOAL, match.getHomegoal());
				values.put(COL_AWAYGOAL, match.getAwaygoal());
				values.put(COL_BODY_ODD, match.getBody_odd());
				values.put(COL_ST_MATCH_TIME, match.getSt_match_time());
				
				try{
					result = database.insert(TABLE_NAME, null, values);
				}catch(SQLiteException e)
				{
					e.printStackTrace();
				}
			}
			
		}
		
		return result;
		
	}

	
	/*
	 * Update Match Information
	 * */
	public int updateMatch(Match match)
	{
		// Rewrites only these eight columns on the row whose _id equals match.getId(); other
		// columns keep their stored values. Returns the number of rows changed, which is 0 when no
		// row has that id or the update throws.
		int result=0;
		
		ContentValues values=new ContentValues();
		values.put(COL_LEAGUE_ID, match.getLeague_id());
		values.put(COL_HOMETEAM_ID, match.getHometeam_id());
		values.put(COL_AWAYTEAM_ID, match.getAwayteam_id());
		values.put(COL_HOMEGOAL, match.getHomegoal());
		values.put(COL_AWAYGOAL, match.getAwaygoal());
		values.put(COL_BODY_ODD, match.getBody_odd());
		values.put(COL_GP_ODD, match.getGp_odd());
		values.put(COL_ST_MATCH_TIME, match.getSt_match_time());

		try
		{
			result= database.update(TABLE_NAME,values, COL_MATCH_ID +"=?",
					new String[] {Long.toString(match.getId())});
		}catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	/*
	 * Delete Match Information
	 * */
	public int deleteMatchById(long id)
	{
		// Removes the row with this id and returns the count deleted. Toast needs a thread with a
		// Looper, normally the UI thread, so call this from there. No toast appears when the id is
		// not found.
		int result=0;
		try{
			result=database.delete(TABLE_NAME,  COL_MATCH_ID +"=?",
				new String[] {Long.toString(id)});
	
		}catch(SQLiteException e)
		{
			e.printStackTrace();
            Toast.makeText(context, "Delete Error!",
                    Toast.LENGTH_LONG).show();
		}
        if(result>0)
        {
            Toast.makeText(context, "Delete Successful!",
                    Toast.LENGTH_LONG).show();
        }
		return result;
	}

	
	/*
	 * Delete Match List
	 *  */
	public int deleteMatchList()
	{
		// Deletes with no WHERE clause, removing every row of matches; result stays 0 if the
		// delete throws.
		int result=0;
		try{
			result=database.delete(TABLE_NAME, null, null);
		}catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
}
