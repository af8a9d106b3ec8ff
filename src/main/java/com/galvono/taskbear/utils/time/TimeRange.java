/*
 * Keeps a set of integer spans as a list of Blocks that add keeps sorted by start and merged
 * wherever they overlap or touch, so sub, find and findBlocks can walk it in order and stop early.
 * Union and intersection work on clones, while add, sub and move change this instance in place. A
 * block's length is end - start.
 */
package com.galvono.taskbear.utils.time;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TimeRange {
	static public class Block implements Comparable<Block> {
		public int start;
		public int end;// end endtime

		public Block(int start, int end) {
			this.start = start;
			this.end = end;
		}

		public boolean contains(int l, int r) {
			return this.start <= l && this.end >= r;
		}

		@Override
		public int compareTo(Block r2) {
			return start - r2.start;
		}

		@Override
		public String toString() {
			return "[" + start + "," + end + "]";
		}

		@Override
		public Block clone() {
			return new Block(start, end);
		}
	}

	private ArrayList<Block> blocks = new ArrayList<Block>();

	public TimeRange() {
	}

	public TimeRange(int start, int end) {
		this.blocks.add(new Block(start, end));
	}

	/**
	 * Every block that overlaps or touches [l, r] is removed and folded into the new block, and
	 * sorting then restores start order; e.g. with [0,10],[20,30], add(10,20) leaves only [0,30].
	 */
	public void add(int l, int r) {
		Block newBlock = new Block(l, r);
		for (Iterator<Block> it = blocks.iterator(); it.hasNext();) {
			Block b = it.next();
			if (b.start <= newBlock.end && b.end >= newBlock.start) {
				it.remove();
				newBlock.start = Math.min(newBlock.start, b.start);
				newBlock.end = Math.max(newBlock.end, b.end);
			}
		}
		blocks.add(newBlock);
		Collections.sort(blocks);
	}

	public void add(TimeRange r) {
		for (Block b : r.blocks) {
			this.add(b.start, b.end);
		}
	}

	/**
	 * Cuts [l, r) out of each block; e.g. [0,30] minus (10,20) leaves [0,10],[20,30]. An empty or
	 * reversed range changes nothing.
	 */
	public void sub(int l, int r) {
		if(r<=l) return;
		for (int i = 0; i < blocks.size(); i++) {
			Block b = blocks.get(i);
			if (l >= b.end)
				continue;
			// Blocks are sorted by start, so no later block can overlap either.
			if (r <= b.start)
				break;
			// remove(i--) followed by add(++i, ...) leaves i on the last inserted piece, so the
			// loop's i++ lands on the next original block.
			blocks.remove(i--);
			if (l > b.start) {
				blocks.add(++i, new Block(b.start, l));
			}
			if (r < b.end) {
				blocks.add(++i, new Block(r, b.end));
			}
		}
	}

	public void sub(TimeRange r) {
		for (Block b : r.blocks) {
			this.sub(b.start, b.end);
		}
	}

	public void sub(Block... bs) {
		for (Block b : bs) {
			this.sub(b.start, b.end);
		}
	}
	
	public void sub(Iterable<Block> bs) {
		for (Block b : bs) {
			this.sub(b.start, b.end);
		}
	}
	
	public boolean contains(int l, int r) {
		for (Block b : blocks) {
			if (b.contains(l, r)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the earliest start where lasttime fits inside both a block and the window, or
	 * Integer.MIN_VALUE; e.g. blocks [0,10],[20,50] with find(5,40,10) skip [5,10] and return 20.
	 */
	public int find(int starttime, int endtime, int lasttime) {// lasttime>0
		for (Block b : blocks) {
			int start = Math.max(starttime, b.start);
			int end = Math.min(endtime, b.end);
			if (start + lasttime <= end) {
				return start;
			}
		}
		return Integer.MIN_VALUE;
	}
	/**
	 * Scans from the last block and returns the latest fitting start, end - lasttime; the same
	 * input gives 40 - 10 = 30.
	 */
	public int findLast(int starttime, int endtime, int lasttime) {// lasttime>0
		for (int i=blocks.size()-1;i>=0;i--) {
			Block b=blocks.get(i);
			int start = Math.max(starttime, b.start);
			int end = Math.min(endtime, b.end);
			if (start + lasttime <= end) {
				return end-lasttime;
			}
		}
		return Integer.MIN_VALUE;
	}

	public void move(int minute) {
		for (Block b : blocks) {
			b.start += minute;
			b.end += minute;
		}
	}

	public int sum() {
		int minute = 0;
		for (Block b : blocks) {
			minute += b.end - b.start;
		}
		return minute;
	}

	public void clear() {
		blocks.clear();
	}

	public void removeSmallBlocks(int min) {
		for (Iterator<Block> it = blocks.iterator(); it.hasNext();) {
			Block block = it.next();
			if (block.end - block.start < min) {
				it.remove();
			}
		}
	}

	/**
	 * Copies blocks from the earliest until lasttime is used up, trimming the last copy's end;
	 * e.g. [0,10],[20,50] with 15 gives [0,10],[20,25]. If the blocks are shorter in total, all
	 * are returned whole.
	 */
	public List<Block> findBlocks(int lasttime) {// lasttime>0
		List<Block> list = new ArrayList<Block>();
		for (Block b : blocks) {
			b = b.clone();
			list.add(b);
			lasttime -= (b.end - b.start);
			if (lasttime <= 0) {
				b.end += lasttime;
				break;
			}
		}
		return list;
	}
	public List<Block> findLastBlocks(int lasttime) {// lasttime>0
		List<Block> list = new ArrayList<Block>();
		for(int i=blocks.size()-1;i>=0;i--){
			Block b=blocks.get(i);
			b = b.clone();
			list.add(b);
			lasttime -= (b.end - b.start);
			if (lasttime <= 0) {
				b.start -= lasttime;
				break;
			}
		}
		return list;
	}

	@Override
	public TimeRange clone() {
		TimeRange ret = new TimeRange();
		for (Block b : blocks) {
			ret.blocks.add(b.clone());
		}
		return ret;
	}

	public TimeRange or(TimeRange t) {
		TimeRange ret = clone();
		ret.add(t);
		return ret;
	}

	/**
	 * Intersection as this minus (this minus r), done on copies so neither operand changes.
	 */
	public TimeRange and(TimeRange r) {
		TimeRange t2 = this.clone();
		t2.sub(r);
		TimeRange ret = this.clone();
		ret.sub(t2);
		return ret;
	}
	
	public List<Block> getBlocks(){
		List<Block> blocks = new ArrayList<TimeRange.Block>();
		for(Block b : this.blocks){
			blocks.add(b.clone());
		}
		return blocks;
	}
	public int getStart(){
		return blocks.get(0).start;
	}
	public int getEnd(){
		return blocks.get(blocks.size()-1).end;
	}
}
