/*
 * Ranks moves by Monte Carlo playouts. Each Move is tried on a cloned board for one round, and if
 * the player is still surviving, 500 random playouts from there are scored as that move's
 * strength. The strongest move is kept for getBestMove. Fields such as state are overwritten by
 * the nested calls, so one Solver must not run two evaluations at once.
 */
package com.raldevo;

import com.badlogic.gdx.Gdx;
import com.raldevo.enums.GameState;
import com.raldevo.enums.Move;
import com.raldevo.models.Board;

import java.util.Random;
import java.util.TreeMap;

public class Solver {
	
	private static final String TAG = Solver.class.getSimpleName();
	private static final int NUMBER_OF_TRIALS = 500;
	Random rand = new Random();
	
	private Board mTestBoard;
	private int choice;
	private float mBoardStrength;
	private Board nextMoveBoard;
	private GameState state;
	private float runResult;
	private int numberOfRoundsRun;
	
	private TreeMap<Float, Move> potentialMoves;
	private Move bestMove;
	
	public boolean boardSolvable(Board board){
		potentialMoves = new TreeMap<Float, Move>();
		// evaluate each move's board strength, sort
		float heuristic = 0;
		for(Move move : Move.values()){
			nextMoveBoard = board.clone();
			nextMoveBoard.makeMove(move);
			state = nextMoveBoard.runRound();
			
			float strength = 0;
			if(state.equals(GameState.SURVIVING)){
				strength = evaluateStrength(nextMoveBoard);
			}
			// Moves with equal strength share a key, so the later move replaces the earlier one.
			// size() therefore counts distinct strengths, and true means at least two moves scored
			// differently.
			potentialMoves.put(strength, move);
			heuristic += strength;
		}
		
		bestMove = potentialMoves.lastEntry().getValue();
		
		Gdx.app.log(TAG, "DIFFICULTY: " + heuristic + ", BEST MOVE: " + bestMove);
		return (potentialMoves.size() > 1);
	}
	
	public Move getBestMove(){
		return bestMove; 
	}
	
	private float evaluateStrength(Board board){
		mBoardStrength = 0;
		// Each playout adds 0 or 1, so a strength lies between 0 and 500.
		for(int i=0;i<NUMBER_OF_TRIALS;i++){
			mTestBoard = board.clone();
			mBoardStrength += runTilEnd(mTestBoard);
		}	
		
		return mBoardStrength;
	}
	
	private float runTilEnd(Board board){
		runResult = 0;
		state = GameState.SURVIVING;
		numberOfRoundsRun = 0;
		while(state.equals(GameState.SURVIVING)){
			makeRandomMove(board);
			state = board.runRound();
			// The post-increment check first fires on the seventh round. A playout still surviving
			// then scores 1 as if it had survived, while a terminal state reached on that round is
			// overridden by the switch below.
			if(numberOfRoundsRun++ > 5){
				runResult = 1;
				break;
			}
		}
		
		switch(state){
		case SURVIVED:
			runResult = 1;
			break;
		case FELL_IN_PIT:
			runResult = 0;
			break;
		case EATEN:
			runResult = 0;
			break;
		}
		
		return runResult;
	}
	
	private void makeRandomMove(Board board){
		choice = rand.nextInt(Move.values().length);
		board.makeMove(Move.values()[choice]);
	}
	
}
